/*
 * Shows the cost section for one goods item. When its view is created, it inflates the goods
 * content layout, looks up the price, rate, source and address text views, and at once posts the
 * goods id to the goods/separate_goods_cost endpoint through the inherited postNetwork call. The
 * nested callback parses the JSON reply, logs the user out when the server answers with code 9999,
 * and reports parse errors to RemoteLog. goodsId must be set before the view is created, and the
 * host activity must implement CostFragmentListener or attaching fails.
 */
package app.colorless;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.api.NetworkManager;
import app.log.RemoteLog;

import ui.BaseFragment;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class GoodsCostFragment extends BaseFragment {
    public View rootView;
    public CostFragmentListener listener;

    /**
     * Sent as the "id" parameter; it stays 0 unless set before onCreateView, because the request
     * fires while the view is being created.
     */
    public int goodsId = 0;

    public final void requestCostData(){

        HashMap<String,Object> postData = new HashMap<>();
        postData.put("id",goodsId);
        // NetworkManager.code12 is passed as the request code, and a new CostResponseCallback
        // receives the result of this request.
        postNetwork(NetworkManager.code12, "goods/separate_goods_cost", postData, new CostResponseCallback());

    }


    public class CostResponseCallback implements OnResponseListener<String> {
        @Override
        public void onSucceed(int what, Response<String> response) {

            // Only an HTTP 200 reply with a non-null, non-empty body is parsed; anything else ends
            // the callback without any visible effect.
            if (response.responseCode() == 200) {
                String json = response.get();
                String msg = "";
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            JSONObject jobj = new JSONObject(json);

                            // getInt and getString throw when the key is missing, which jumps
                            // straight to the catch below and skips the code checks.
                            int code =jobj.getInt("code");
                            msg = jobj.getString("msg");

                            if(Application.isDebug) {
                                System.out.println(json);
                            }

                            // 返回成功
                            if (code == 200) {
                                int requestCode = NetworkManager.code12;

                            } else if (code == 9999) {
                                // Server code 9999 ends the session through the application-wide
                                // logout.
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.isDebug)
                            e.printStackTrace();

                        // Parse failures are always reported remotely; the stack trace is printed
                        // only in debug builds.
                        RemoteLog.sendError(e.getMessage());

                    }
                }

            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            boolean hasError = false;
            Throwable e = response.getException();
            // NetworkError and every other exception set the same flag.
            if (e instanceof NetworkError) { // 网络错误
                hasError = true;
            } else { // 其他错误
                hasError = true;
            }

            if (hasError) {

            }
        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

    }


    public GoodsCostFragment() {
        // Required empty public constructor
    }


    public void bindViews(){

        // These lookups search inside rootView, so bindViews must run after the layout is inflated
        // in onCreateView.
        TextView costPriceText = (TextView) rootView.findViewById(R.id.costPrice);
        TextView costPricesCnyText = (TextView) rootView.findViewById(R.id.costPricesCny);
        TextView minPriceText = (TextView) rootView.findViewById(R.id.minPrice);
        TextView minPriceCnyText = (TextView) rootView.findViewById(R.id.minPriceCny);
        TextView rateText = (TextView) rootView.findViewById(R.id.rateText);
        TextView sourceText = (TextView) rootView.findViewById(R.id.sourceText);
        TextView addressText = (TextView) rootView.findViewById(R.id.addressText);


        // 加载成本价格
        requestCostData();


    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement CostFragmentListener; otherwise a RuntimeException
        // aborts the attach.
        if (context instanceof CostFragmentListener) {
            listener = (CostFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_goods_content, container, false);
        // bindViews runs before the view is returned, so the cost request starts as soon as the
        // layout exists.
        bindViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public interface CostFragmentListener {

    }

}

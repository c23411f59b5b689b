package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GoodsSpecAdapter;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.model.GoodsSpecModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * The spec panel of GoodsActivity. It lists the goods' specs, with the "all" row (id -1) and the
 * custom row (id -2) that GoodsActivity puts in front, and hands the chosen pieces, weight and
 * spec ids to GoodsActivity.onCartConfirmed.
 */
public class GoodsCartFragment extends Fragment {
    public int goodsId = 0;
    public int changeNumber = 0;
    public int goodsNumber = 0;
    public Double goodsWeight = 0.0;
    public ArrayList<GoodsSpecModel> specList = new ArrayList<>();
    public double orgChooseGoodsPrice = 0.0;
    public String title = "";
    public int goodsBuyType = 0;
    public int isPackingUnit = 0;

    public GoodsSpecAdapter adapter;
    public View inputRow;
    public EditText numberEdit;
    public EditText weightEdit;
    public String typedNumber = "";
    public String typedWeight = "";

    /** Rows with a status above 0 cannot be chosen, so they never stay selected. */
    public void initSpecList() {
        for (GoodsSpecModel spec : specList) {
            if (spec.getStatus() > 0) {
                spec.setIsSelect(false);
            }
        }
    }

    /** The typed pieces and weight start from the whole lot. */
    public void initData() {
        typedNumber = String.valueOf(goodsNumber);
        typedWeight = String.valueOf(goodsWeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goods_cart, container, false);
        ((TextView) rootView.findViewById(R.id.cartTitleText)).setText(title);
        rootView.findViewById(R.id.cartCloseBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsActivity) getActivity()).goneFrameLayout(v);
            }
        });

        inputRow = rootView.findViewById(R.id.cartInputRow);
        numberEdit = rootView.findViewById(R.id.cartNumberEdit);
        weightEdit = rootView.findViewById(R.id.cartWeightEdit);
        numberEdit.setText(typedNumber);
        weightEdit.setText(typedWeight);

        RecyclerView recyclerView = rootView.findViewById(R.id.specRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoodsSpecAdapter(getContext(), specList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                selectSpec(position);
            }
        });
        updateInputRow();

        rootView.findViewById(R.id.cartConfirmBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return rootView;
    }

    /** The "all" and custom rows are chosen alone; the real specs can be combined. */
    public final void selectSpec(int position) {
        GoodsSpecModel spec = specList.get(position);
        if (spec.getStatus() > 0) {
            return;
        }
        boolean select = !spec.getIsSelect();
        for (GoodsSpecModel other : specList) {
            if (spec.getId() < 0 || other.getId() < 0) {
                other.setIsSelect(false);
            }
        }
        spec.setIsSelect(select);
        adapter.notifyDataSetChanged();
        updateInputRow();
    }

    /** Pieces and weight are typed in for the custom row, or when the goods have no specs. */
    public final void updateInputRow() {
        boolean typed = specList.isEmpty();
        for (GoodsSpecModel spec : specList) {
            if (spec.getId() == -2 && spec.getIsSelect()) {
                typed = true;
            }
        }
        inputRow.setVisibility(typed ? View.VISIBLE : View.GONE);
    }

    public final void confirm() {
        int number = 0;
        double weight = 0.0;
        int specId = 0;
        ArrayList<Integer> specIds = new ArrayList<>();
        String specTitle = "";
        if (inputRow.getVisibility() == View.VISIBLE) {
            try {
                number = Integer.parseInt(numberEdit.getText().toString().trim());
                weight = Double.parseDouble(weightEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                number = 0;
            }
            specId = specList.isEmpty() ? 0 : -2;
        } else {
            for (GoodsSpecModel spec : specList) {
                if (!spec.getIsSelect()) {
                    continue;
                }
                if (spec.getId() == -1) {
                    number = goodsNumber;
                    weight = goodsWeight;
                    specId = -1;
                    specTitle = spec.getSpecTitle();
                    break;
                }
                number += spec.getGoodsNumber();
                weight += spec.getGoodsWeight();
                specIds.add(spec.getId());
                specTitle = specTitle.isEmpty() ? spec.getSpecTitle() : specTitle + "," + spec.getSpecTitle();
            }
            if (specIds.size() == 1) {
                specId = specIds.get(0);
            }
        }
        ((GoodsActivity) getActivity()).onCartConfirmed(number, weight, specId, specIds, specTitle);
    }
}

package app.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.engine.ImageEngineFactory;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.pictureselector.FullyGridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * The picture-selector page of PhotoFragmentActivity: its button opens the gallery, and the
 * chosen pictures are added to a four-column grid.
 */
public class PhotoSelectFragment extends Fragment {
    public ArrayList<LocalMedia> selectList = new ArrayList<>();
    public BaseQuickAdapter<LocalMedia, BaseViewHolder> adapter;

    public final ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        selectList.addAll(PictureSelector.obtainMultipleResult(result.getData()));
                        adapter.notifyDataSetChanged();
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_select, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.photoRecyclerView);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_photo_select, selectList) {
            @Override
            protected void convert(BaseViewHolder holder, LocalMedia media) {
                Glide.with(getContext()).load(media.getPath()).into((ImageView) holder.getView(R.id.photoImg));
            }
        };
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.photoAddBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(ImageEngineFactory.createEngine())
                        .maxSelectNum(9)
                        .forResult(pickerLauncher);
            }
        });
        return rootView;
    }
}

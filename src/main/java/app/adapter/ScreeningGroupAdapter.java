/*
 * Shows filter attribute groups, each as a titled row holding its own horizontal list of values.
 * For every bound group, convert() builds a new ScreeningValueAdapter over the group's value items
 * and wires its item clicks to the outer ScreeningAttrListener, passing the group's level and the
 * tapped value's ids and name. When the first selected value is at an index above 0, the inner
 * list is scrolled to it 50 ms later through ScrollToPositionTask. The outer listener is read at
 * click time, so it only needs to be set through setScreeningAttrValueListener before a tap.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.model.FilterItem2;
import app.common.model.GroupItem;

import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScreeningGroupAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<GroupItem, BaseViewHolder> {
    /**
     * This field is shadowed by the local list in convert() and is never read there.
     */
    private ArrayList<FilterItem2> items = new ArrayList<>();
    public WeakReference<Context> context;
    public ScreeningGroupAdapter(Context context, ArrayList<GroupItem> data) {
        super(data);
        this.context = new WeakReference<>(context);
        addItemType(1, R.layout.item_screening_a);
    }

    @Override
    public void convert(BaseViewHolder helper, GroupItem group) {
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.tv, group.getName());
            RecyclerView rcItem =  (RecyclerView) helper.getView(R.id.listView);
            // The inner adapter and the click handler share this same list object, so changes to
            // its items show up when the inner adapter is refreshed.
            ArrayList<FilterItem2> items = group.getItems();
            // Index of the first selected value. It stays -1 when none is selected or the list is
            // empty; selection flags false, true, true give 1.
            int position =-1;
            if(items.size()>0){
                for(int i=0;i<items.size();i++){
                    if(items.get(i).isSelected()){
                        position = i;
                        break;
                    }
                }
            }

            // A new inner adapter is created on every bind, which replaces whatever adapter this
            // recycled row's inner list held before.
            ScreeningValueAdapter valueAdapter = new ScreeningValueAdapter(context.get(), items);


            LinearLayoutManager layoutManager = new LinearLayoutManager(context.get());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


            // setAnimationEnable() is set to false while the listener is attached and to true before the adapter is
            // set on the list.
            valueAdapter.setAnimationEnable(false);
            valueAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    // Exceptions thrown while handling the tap, including from the listener, are
                    // caught and printed instead of propagating out of the click.
                    try{
                        FilterItem2 valueItem = items.get(position);
                        if(ScreeningGroupAdapter.this.listener!=null){
                            ScreeningGroupAdapter.this.listener.onAttrValueSelected(group.getLevel(),position,valueItem.getAttrId(),valueItem.getValueId(),valueItem.getName());
                        }

                        if(!group.isExpanded()){
                            if (items.size()>0){
                                for (int i=0;i<items.size();i++){
                                    FilterItem2 value = items.get(i);
                                    value.isSelected();
                                }
                            }
                        }

                        // Rebinds every inner row so the selection backgrounds match the items'
                        // current flags.
                        valueAdapter.notifyDataSetChanged();

                    }catch (Exception e){
                        e.printStackTrace();

                    }


                }
            });

            rcItem.setLayoutManager(layoutManager);


            valueAdapter.setAnimationEnable(true);
            rcItem.setAdapter(valueAdapter);

            valueAdapter.notifyDataSetChanged();

            // 使用定时任务来延迟执行
            if(position>0){
                // The delay lets the newly set adapter lay out before the scroll runs. Only an
                // index above 0 gets a scroll.
                rcItem.postDelayed(new ScrollToPositionTask(rcItem, position), 50);
            }

        }
    }


    /**
     * Holds the list weakly so a pending post does not keep it alive. run() scrolls only for a
     * non-negative position.
     */
    public class ScrollToPositionTask implements Runnable {
        public WeakReference<RecyclerView> recyclerView;
        public int position = -1;
        public ScrollToPositionTask(RecyclerView recyclerView,int position) {
            this.recyclerView = new WeakReference<>(recyclerView);
            this.position = position;
        }

        @Override
        public void run() {
            if(this.position>=0){
                recyclerView.get().scrollToPosition(this.position);
            }

        }
    }


    /**
     * Receives the group's level, the tapped index, and the value's attribute id, value id and
     * name.
     */
    public interface ScreeningAttrListener {
        void onAttrValueSelected(int level, int position, int attrid, int valueId, String value);
    }

    /**
     * Read on each inner click; while it is null, a tap only refreshes the inner list.
     */
    public ScreeningAttrListener listener;

    public void setScreeningAttrValueListener(ScreeningAttrListener listener) {
        this.listener = listener;
    }
}

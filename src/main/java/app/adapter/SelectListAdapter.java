/*
 * An ArrayAdapter for a single-choice list. Each row shows the item text and a check icon. The row
 * at selectedPosition gets a highlight color and the selected checkbox drawable, and the others
 * get the plain ones. Rows are recycled through a ViewHolder stored in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import java.util.List;

public class SelectListAdapter extends ArrayAdapter {

    public Context context;
    public int layoutResourceId;
    /**
     * Positions start at 0, so -1 marks no selection. Rows already drawn keep their look until
     * getView runs for them again.
     */
    public int selectedPosition = -1;
    /**
     * The same list is passed to the ArrayAdapter base. getItem, getCount and getView read it
     * through this reference.
     */
    public List<CharSequence> items;
    public int renderCount = 0;

    public SelectListAdapter(Context context, int layoutResourceId, List<CharSequence> items, int selectedPosition) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public CharSequence getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        renderCount ++;

        // A new row is inflated only when there is no recycled row to reuse. The holder is stored
        // in the tag so later reuse skips the findViewById lookups.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater
                    .from(context);

            row = inflater.inflate(layoutResourceId, null);

            holder.title = (TextView) row.findViewById(R.id.text);
            holder.checkImg = (ImageView) row.findViewById(cn.fenberex.ridiamonds.R.id.selectImg);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        CharSequence curItem = items.get(position);

        holder.title.setText(curItem);

        //选中颜色
        if(selectedPosition == position){

            // The selected row gets the gold text color and the selected checkbox drawable.
            holder.title.setTextColor(0xFFE5AC12);
            holder.checkImg.setImageResource(cn.fenberex.ridiamonds.R.drawable.checkbox_select);
        }else{

            // Both branches set the color and the icon, so a recycled row that was selected before
            // does not keep its highlight.
            holder.title.setTextColor(0xFF333333);
            holder.checkImg.setImageResource(cn.fenberex.ridiamonds.R.drawable.checkbox_org);
        }

        return row;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView checkImg;
    }
}

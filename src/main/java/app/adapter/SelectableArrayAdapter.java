/*
 * Supplies rows for a list of text items with one highlighted entry. Each row is inflated once and
 * reused through a holder kept in the view's tag. The divider is hidden only on the first row. The
 * row whose index equals selectedPosition gets the highlight text color, and every other row gets
 * the normal color. getItem and getCount read the stored items list directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.R;

import java.util.List;

public class SelectableArrayAdapter extends ArrayAdapter {
    public List<CharSequence> items;
    public int layoutRes;
    /**
     * Incremented on each getView call; nothing in this class reads it.
     */
    public int viewCount = 0;
    public Context context;

    /**
     * -1, or any index outside the list, highlights no row.
     */
    public int selectedPosition = -1;

    public SelectableArrayAdapter(Context context, int resource, List<CharSequence> items, int selectedPosition) {
        super(context, resource, items);
        this.items = items;
        this.layoutRes = resource;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public CharSequence getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.viewCount++;
        ItemHolder item = null;
        View _convertViewView = null;
        if (convertView == null) {
            item = new ItemHolder();
            // Inflated without a parent; the layout must contain tv and lin views, which the
            // holder caches.
            _convertViewView = LayoutInflater.from(context).inflate(this.layoutRes, null);
            item.title = _convertViewView.findViewById(R.id.tv);
            item.line = _convertViewView.findViewById(R.id.lin);
            _convertViewView.setTag(item);
        } else {
            _convertViewView = convertView;
            item = (ItemHolder) convertView.getTag();
        }
        item.title.setText(this.items.get(position));

        // Visibility and color are set on every call, since a reused row still carries the state
        // of the row it last showed.
        if (position == 0){
            item.line.setVisibility(View.GONE);
        }else {
            item.line.setVisibility(View.VISIBLE);
        }

        if (this.selectedPosition == position){
            item.title.setTextColor(0xffe5ac12);
        }else {
            item.title.setTextColor(0xff333333);
        }

        return _convertViewView;
    }

    public class ItemHolder {
        public TextView title;
        public LinearLayout line;
    }
}

package app.adapter;

import static cn.fenberex.ridiamonds.AppDriver.SUPPLIER;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.row;
import static cn.fenberex.ridiamonds.AppDriver.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.MyGoodsRateActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rate fields of a goods item, as the goods rate screen edits them. */
@RunWith(RobolectricTestRunner.class)
public class FormEditTextAdapterTest {

    @Test
    public void typingInARateWhileAnotherRowIsBoundKeepsWhatIsTyped() throws Exception {
        backend();
        signIn(SUPPLIER);
        MyGoodsRateActivity rates = open(MyGoodsRateActivity.class, new Intent().putExtra("goods_id", 102));
        RecyclerView list = rates.findViewById(R.id.rv_list);
        EditText first = row(list, 0).findViewById(R.id.editText);
        first.requestFocus();
        // The second row's view is bound again for the third row, as when the list scrolls.
        rates.adapter.onBindViewHolder((BaseViewHolder) list.findViewHolderForAdapterPosition(1), 2);
        assertEquals("7.2202", rates.rateList.get(0).getRateData());
        first.setText("7.5");
        assertEquals("7.5", rates.rateList.get(0).getRateData());
    }
}

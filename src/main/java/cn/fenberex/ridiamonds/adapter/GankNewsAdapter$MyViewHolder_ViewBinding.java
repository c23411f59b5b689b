/*
 * Generated binding for GankNewsAdapter.MyViewHolder: the constructor copies four views from the
 * item view into the holder's fields, and unbind drops those references.
 */
package cn.fenberex.ridiamonds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.fenberex.ridiamonds.R;

public class GankNewsAdapter$MyViewHolder_ViewBinding implements Unbinder {
   private GankNewsAdapter.MyViewHolder target;

   public GankNewsAdapter$MyViewHolder_ViewBinding(GankNewsAdapter.MyViewHolder target, View source) {
      this.target = target;
      // Optional lookups leave a field null instead of failing, so a layout without one of these
      // ids still binds.
      target.title = Utils.findOptionalViewAsType(source, R.id.gank_item_title, "field 'title'", TextView.class);
      target.subtitle = Utils.findOptionalViewAsType(source, R.id.gank_item_subtitle, "field 'subtitle'", TextView.class);
      target.image = Utils.findOptionalViewAsType(source, R.id.gank_item_image, "field 'image'", ImageView.class);
      target.imageFuli = Utils.findOptionalViewAsType(source, R.id.gank_item_image_fuli, "field 'imageFuli'", ImageView.class);
   }

   /** Clears the holder's views once. */
   @Override
   public void unbind() {
      if (target != null) {
         target.title = null;
         target.subtitle = null;
         target.image = null;
         target.imageFuli = null;
         target = null;
      }
   }
}

/*
 * Binds a list of ad entries to list view rows: each row shows the entry's name and loads its icon
 * from a URL with Glide, reusing recycled rows through a holder kept in the view tag.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerio.clockios.R;

import java.util.List;

/**
 * Class define an adapter for ad list view
 */
public class AdsAdapter extends ArrayAdapter<AdItem> {

    public AdsAdapter(Context context, int resource, List<AdItem> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // With no recycled row, a new row is inflated and its holder stored as the tag, so
        // recycled rows can fetch it back instead of looking views up again.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AdItem item = getItem(position);
        if (item != null) {
            holder.title.setText(item.name);
            Glide.with(getContext())
                    .load(item.iconUrl)
                    .centerCrop()
                    .into(holder.icon);
        }


        return view;
    }

    public class ViewHolder{
        public ImageView icon;
        public TextView title;

        public ViewHolder(View view) {
            // Views are looked up once per inflated row, so later getView calls on a recycled row
            // skip findViewById.
            icon = (ImageView) view.findViewById(R.id.im_md_ads);
            title = (TextView) view.findViewById(R.id.tv_md_ads);
        }
    }
}

/*
 * Shows each string of a fixed array in its own row, using the given row layout and the app font
 * on the tvdni text view. The base ArrayAdapter is given no items, so getCount and getItem read
 * the days array directly, and its length sets the row count.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DniAdapter extends ArrayAdapter<String> {
    Context ctx;
    int mViewResourceId;
    String[] days;
    private LayoutInflater mInflater;

    public DniAdapter(Context ctx, int viewResourceId, String[] days) {
        super(ctx, viewResourceId);
        this.ctx = ctx;
        mViewResourceId = viewResourceId;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public String getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new row view is inflated on each call, and convertView is not reused.
        View view = mInflater.inflate(mViewResourceId, null);
        TextView tvDni = (TextView) view.findViewById(R.id.tvdni);
        tvDni.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));
        tvDni.setText(days[position]);
        return view;
    }
}

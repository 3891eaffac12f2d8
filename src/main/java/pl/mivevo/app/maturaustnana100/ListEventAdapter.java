/*
 * Binds five parallel string arrays into rows, one per position, each row showing a time, two
 * spinner texts and a comment. The row count comes from numerSpinnera, so each of the other arrays
 * must be at least that long and indexed the same way.
 */
package pl.mivevo.app.maturaustnana100;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ListEventAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;

    String[] spinner2;
    String[] spinner1;
    String[] comment;
    String[] dates;
    String[] numerspinnera;

    Context ctx;
    int mViewResourceId;



    public ListEventAdapter(Context ctx ,int resourceId, String[] dates, String[] numerSpinnera,
                            String[] spinner1, String[] spinner2, String[] comment) {
        // The base adapter gets no items, so getCount, getItem and getView are overridden to read
        // the arrays instead.
        super(ctx, resourceId);

        this.ctx = ctx;
        mViewResourceId = resourceId;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.numerspinnera = numerSpinnera;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.comment = comment;
        this.dates = dates;


    }

    @Override
    public int getCount() {

        return numerspinnera.length;
    }

    @Override
    public String getItem(int position) {
        return spinner2[position];

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {



            View view;

            // A new row is inflated on every call, and convertView is not reused.
            view = mInflater.inflate(mViewResourceId, null);

            TextView tvgodz = view.findViewById(R.id.tvgodz);
            tvgodz.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));

            TextView tvspinnery = view.findViewById(R.id.tvspinnery);
            tvspinnery.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));

            TextView tvcomment = view.findViewById(R.id.tvcomment);
            tvcomment.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), Engine.FONT));


            String dataa = dates[position];
            Log.d("SYSTEMOWO", dataa);
            // Zostawia sama godzine w formacie HH:MM
            if (dataa.contains(":")) {
                // Keeps the two characters before the first colon and the two after it, e.g. "x
                // 09:30:15" becomes "09:30"; fewer characters around the colon make substring
                // throw.
                dataa = dataa.substring(dataa.indexOf(":") - 2, dataa.indexOf(":") + 3);
            }
            tvgodz.setText(dataa);

            // Spinner text is set only for rows marked "1"; other rows keep the text from the
            // freshly inflated layout.
            if (numerspinnera[position].equals("1")) {
                tvspinnery.setText(spinner1[position] + "\n" + spinner2[position]);
            }


            tvcomment.setText(comment[position]);



            return view;

    }
}

/*
 * Dialog that splits one string into hints and shows them as a list. It closes when any hint is
 * tapped or when cancelled with back.
 */
package pl.mivevo.app.maturaustnana100;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PodpowiedziDialog extends Dialog {

    Context context;
    ArrayList<String> lista=new ArrayList<>();
    String podpowiedzi;

    public PodpowiedziDialog(Context context, String podpowiedzi) {
        super(context);
        this.context=context;
        this.podpowiedzi=podpowiedzi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.podpowiedz_dialog_layout);

        // Back can close the dialog as well as a tap on a row.
        setCancelable(true);

        ((TextView) findViewById(R.id.textViewwybrane)).setTypeface(Typeface.createFromAsset(context.getAssets(),Engine.FONT));


        // hints are separated by "++"
        while (podpowiedzi.contains("++")) {
            // Only text followed by "++" becomes an item. "a++b++" gives [a, b], while "a++b"
            // gives only [a], and a string with no "++" gives an empty list.
            lista.add(podpowiedzi.substring(0,podpowiedzi.indexOf("++")));
            podpowiedzi=podpowiedzi.substring(podpowiedzi.indexOf("++")+2);
        }

        // The list is copied into an array for the ArrayAdapter, one row per hint.
        String[] values=new String[lista.size()];

        for(int i=0;i<values.length;i++)
            values[i]=lista.get(i);

        ListView listView= (ListView) findViewById(R.id.dialoglistview);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1,values);
        listView.setAdapter(adapter);

        // Tapping any row only closes the dialog; the position is not used.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dismiss();

            }
        });


    }

}

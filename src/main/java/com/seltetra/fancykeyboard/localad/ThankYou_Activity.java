/*
 * Shows a thank-you screen with an endlessly scrolling slider built from
 * Start_Activity.arrAdDataMain, plus two buttons: "yes" closes every activity in the task through
 * finishAffinity, and "no" opens Tap_To_Start_Activity.
 */
package com.seltetra.fancykeyboard.localad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.fancykeyboard.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

public class ThankYou_Activity extends AppCompatActivity {

    private Context mContext;
    private SliderAdapterExample slideradapter;
    LinearLayout yes, no;
    private RecyclerView ad_recycle_view_treding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_x_thank_you);
        mContext = this;

        // The adapter gets the static list that Start_Activity holds, so the slider shows whatever
        // that list contains when this screen opens.
        slideradapter = new SliderAdapterExample(mContext, Start_Activity.arrAdDataMain);
        DiscreteScrollView view = findViewById(R.id.slider1);
        view.scrollToPosition(2);
        // Wrapping with InfiniteScrollAdapter lets the slider keep scrolling past the last item.
        view.setAdapter(InfiniteScrollAdapter.wrap(slideradapter));
        yes = (LinearLayout) findViewById(R.id.yes);
        no = (LinearLayout) findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays on the back stack under
                // Tap_To_Start_Activity.
                startActivity(new Intent(ThankYou_Activity.this, Tap_To_Start_Activity.class));
            }
        });


    }
}

/*
 * Home screen: the FAQ button opens FaqActivity, and one button per entry of Utils.PLANS is added
 * to lay_plans in list order. A plan button starts CheckOutActivity with that plan's position in
 * Utils.PLANS as the int extra "index".
 */
package com.quavefen.time2sync;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavefen.time2sync.model.Plan;
import com.quavefen.time2sync.util.Utils;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        thisActivity = this;
        thisContext = this;
        thisView = findViewById(R.id.activity_main);

        findViewById(R.id.btn_faq).setOnClickListener(v -> startActivity(new Intent(thisContext, FaqActivity.class)));

        LinearLayout layPlans = findViewById(R.id.lay_plans);
        for (int i = 0; i < Utils.PLANS.size(); i++) {
            Plan plan = Utils.PLANS.get(i);
            Button btnPlan = new Button(thisContext);
            // The unit is always "months", so the second plan reads "49.99 USD / 12 months" and
            // the first "4.99 USD / 1 months".
            btnPlan.setText(plan.getPrice() + " " + plan.getCurrency() + " / " + plan.getRecurringTime() + " months");
            // A per-iteration copy, since the lambda can only capture an effectively final local.
            int index = i;
            btnPlan.setOnClickListener(v -> {
                Intent intent = new Intent(thisContext, CheckOutActivity.class);
                intent.putExtra("index", index);
                startActivity(intent);
            });
            layPlans.addView(btnPlan);
        }
    }
}

/*
 * Binds a list of MineServer entries to RecyclerView rows, each showing a zone name and one
 * inflated sub-row per meal inside the holder's LinearLayout. onCreateViewHolder inflates the
 * outer row, and onBindViewHolder clears and rebuilds the meal sub-rows on every bind, so sub-row
 * views are never reused between items. Each meal's continue-pay state and ordered flag decide the
 * text, focus, enabled state and visibility of its renew and unsubscribe buttons. Tapping a meal's
 * service type opens a ServersDetailDialog for three known type names, and all of those click
 * handlers share the serverTypeInt field.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.MineServer;
import com.jy.carkeyuser.ui.view.ServersDetailDialog;

import java.util.ArrayList;

public class MineServerRVAdapter extends RecyclerView.Adapter<MineServerRVAdapter.RVViewHolder> {

    /**
     * Held by reference as passed in, and must be non-null because getItemCount calls size() on it
     * directly.
     */
    private ArrayList<MineServer> mMineServerList;
    Context context;
    /**
     * Shared scratch value for every service-type click handler; each click resets it to 3 before
     * mapping, so a value left by an earlier click never carries into the next one.
     */
    int serverTypeInt =3;
    public MineServerRVAdapter(Context context, ArrayList<MineServer> list) {
        this.context = context;
        this.mMineServerList = list;
    }

    @Override
    public int getItemCount() {

        return mMineServerList.size();
    }


    @Override
    public void onBindViewHolder(final RVViewHolder holder, int position) {

        holder.tv_serverZone.setText(mMineServerList.get(position).getServerZoneName());
        holder.tv_serverZone.getPaint().setFakeBoldText(true);
        LayoutInflater inflate = LayoutInflater.from(context);
        // a recycled holder still carries the meal rows of its previous item
        holder.ll_mimeMeal.removeAllViews();
        // An item with an empty meal list gets no sub-rows, so its container stays empty after the
        // clear above.
        if (mMineServerList != null && mMineServerList.get(position).getMeal().size() > 0) {
            for (int i = 0; i < mMineServerList.get(position).getMeal().size(); i++) {
                // A fresh sub-row is inflated for each meal on each bind and added to the
                // container before its children are looked up.
                RelativeLayout mInfateRelativeLayout = (RelativeLayout) inflate.inflate(R.layout.item_mine_server_meal_content, null);
                holder.ll_mimeMeal.addView(mInfateRelativeLayout);
                final TextView tv_serverType = (TextView) mInfateRelativeLayout.findViewById(R.id.tv_serverType);
                TextView tv_dayLeft = (TextView) mInfateRelativeLayout.findViewById(R.id.tv_dayLeft);
                TextView tv_deadLine= (TextView) mInfateRelativeLayout.findViewById(R.id.tv_deadLine);
                final TextView tv_deadLinePay= (TextView) mInfateRelativeLayout.findViewById(R.id.tv_deadLinePay);
                TextView tv_unsubscrible = (TextView) mInfateRelativeLayout.findViewById(R.id.tv_unsubscrible);
                TextView tv_continueNum= (TextView) mInfateRelativeLayout.findViewById(R.id.tv_continueNum);
                // Only states 1 and 2 change the continue button. Any other state leaves the
                // layout's default text.
                int stateContinuePay =mMineServerList.get(position).getMeal().get(i).getContinuePayState();
                switch (stateContinuePay){
                    case 1:
                        // In state 1 the renew button is made non-focusable for meals already
                        // ordered and focusable otherwise, and the renew label is set in both
                        // cases.
                        if(mMineServerList.get(position).getMeal().get(i).isAleardyOerdered()){
                            tv_continueNum.setFocusable(false);
                        }else{
                            tv_continueNum.setFocusable(true);
                        }
                        tv_continueNum.setText("续费");
                        break;
                    case 2:
                        // The already-ordered check below keeps this button hidden in state 2.
                        tv_unsubscrible.setVisibility(View.GONE);
                        // Besides the in-progress label, state 2 disables the button so it no
                        // longer reacts to taps.
                        tv_continueNum.setEnabled(false);
                        tv_continueNum.setText("退订中");
                        break;
                    default:
                        break;
                }

                // The unsubscribe button is visible only for meals already ordered and not in
                // state 2. Because this block runs after the switch, it decides the final visibility.
                if(tv_unsubscrible!=null && stateContinuePay != 2 && mMineServerList.get(position).getMeal().get(i).isAleardyOerdered()){
                    tv_unsubscrible.setVisibility(View.VISIBLE);
                    tv_unsubscrible.setFocusable(false);
                    tv_unsubscrible.setText("退订");
                    tv_unsubscrible.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else{

                    tv_unsubscrible.setVisibility(View.GONE);
                }







                // Kept final so the click handler below can capture the name.
                final String serverType = mMineServerList.get(position).getMeal().get(i).getServerType();
                // With an empty type name, the layout's default text stays and no click handler is
                // attached to the type view.
                if (!TextUtils.isEmpty(serverType)) {
                    tv_serverType.setText(serverType);
                    tv_serverType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Maps the shown name to a dialog type; for example "工作日套餐" gives 0
                            // and opens the dialog with 0, while any unlisted name keeps 3 and
                            // opens nothing.
                            serverTypeInt = 3;
                            if("全天任性套餐".equals(serverType)){
                                serverTypeInt =1;
                            }else if("工作日套餐".equals(serverType)){
                                serverTypeInt = 0;
                            }else if("休息时套餐".equals(serverType)){
                                serverTypeInt=2;
                            }
                            if(serverTypeInt!=3){
                                new ServersDetailDialog(context, R.style.MyDialog, serverTypeInt).show();
                            }
                        }
                    });



                }



              if(tv_continueNum!=null){
                  tv_continueNum.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                      }
                  });
              }


                // Appending "" turns getDayLeft() into a string that is never empty, so this check
                // always passes and the days-left text is always written; for example 12 gives
                // "剩余12天".
                if (!TextUtils.isEmpty(mMineServerList.get(position).getMeal().get(i).getDayLeft() + "")) {
                    tv_dayLeft.setText("剩余" + mMineServerList.get(position).getMeal().get(i).getDayLeft() + "天");
                }
                // An empty or null deadline leaves the text that the sub-row layout provides.
                if (!TextUtils.isEmpty(mMineServerList.get(position).getMeal().get(i).getDeadLine())) {
                    tv_deadLine.setText(mMineServerList.get(position).getMeal().get(i).getDeadLine());
                }
                // Only visibility depends on the pay deadline; its text is not set here, so when
                // visible the view shows the layout's own text.
                if (!TextUtils.isEmpty(mMineServerList.get(position).getMeal().get(i).getDeadLinePay())) {
                    tv_deadLinePay.setVisibility(View.VISIBLE);
                } else {
                    tv_deadLinePay.setVisibility(View.GONE);
                }


            }

        }





        holder.tv_serverZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the row is not attached here; RecyclerView adds it when it
        // displays the holder.
        View mRootView = inflater.inflate(R.layout.item_mine_server_recyclerview_rv, null);
        return new RVViewHolder(mRootView);
    }

    /**
     * Caches the zone title and the container that onBindViewHolder refills with meal sub-rows on
     * each bind.
     */
    public class RVViewHolder extends RecyclerView.ViewHolder {

        TextView tv_serverZone;
        LinearLayout ll_mimeMeal;
        public RVViewHolder(View view) {
            super(view);
            ll_mimeMeal = (LinearLayout) view.findViewById(R.id.ll_mimeMeal);
            tv_serverZone = (TextView) view.findViewById(R.id.tv_serverZone);
        }
    }



}

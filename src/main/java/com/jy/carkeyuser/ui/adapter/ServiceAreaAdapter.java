/*
 * Shows service-area packages as RecyclerView rows with a title, monthly price, time text, a
 * reminder label, and refund and buy buttons. Both the package list and the click listener are set
 * from outside through setters. onBindViewHolder reads each package's flags to choose button
 * texts, visibility and enabled state. Button taps go to OnButtonItemClickListener with a type
 * code and the holder's current layout position, and the buy code is taken from the button's label
 * at tap time.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.ServiceAreaPackages;

import java.util.ArrayList;

public class ServiceAreaAdapter extends RecyclerView.Adapter<ServiceAreaAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<ServiceAreaPackages> serviceAreaPackages;
    /**
     * Read during binding, so rows bound before a listener is set get no button click handlers.
     */
    OnButtonItemClickListener itemClickListener;

    public ServiceAreaAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return (serviceAreaPackages != null && serviceAreaPackages.size() > 0) ? serviceAreaPackages.size() : 0;
    }

    public ServiceAreaPackages getServerPointsPosition(int position) {

        // Returns null for a missing list or for a position at or past the end; a negative
        // position is passed on to get.
        return (serviceAreaPackages != null && serviceAreaPackages.size() > 0 && position < serviceAreaPackages.size()) ? serviceAreaPackages.get(position) : null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTxtView;
        public TextView priceTxtView;
        public TextView serviceTimeTxtView;
        public TextView service_area_packages_remind;
        public Button service_area_packages_refund;
        public Button service_area_packages_buy;
        public MyViewHolder(View view) {
            super(view);
            titleTxtView = (TextView) view.findViewById(R.id.title_ServiceAreaPackages);
            priceTxtView = (TextView) view.findViewById(R.id.price_ServiceAreaPackages);
            serviceTimeTxtView = (TextView) view.findViewById(R.id.time_serviceAreaPackages);
            service_area_packages_remind = (TextView) view.findViewById(R.id.service_area_packages_remind);
            service_area_packages_refund = (Button) view.findViewById(R.id.service_area_packages_refund);
            service_area_packages_buy = (Button) view.findViewById(R.id.service_area_packages_buy);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i) {
        if (serviceAreaPackages != null && serviceAreaPackages.size() > 0) {
            ServiceAreaPackages servicePackages = serviceAreaPackages.get(i);
            String packageName = servicePackages.getName();
            if (!TextUtils.isEmpty(packageName)) {
                holder.titleTxtView.setText(packageName);
            }

            double packagePrice = servicePackages.getPrice();
            // A price of exactly 0 leaves the price text unchanged; any other price is shown with
            // a per-month suffix, for example 30.0 becomes "30.0元/月".
            if (packagePrice != 0) {
                holder.priceTxtView.setText(packagePrice + "元/月");
            }
            holder.serviceTimeTxtView.setText(servicePackages.getShowTime());
            boolean isrefund = servicePackages.isRefund();
            boolean isinrefund = servicePackages.isInRefund();
            boolean isrenewals = servicePackages.isRenewals();
            boolean isbuy = servicePackages.isBuy();
            servicePackages.isUpdate();
            boolean iscanbuy = servicePackages.isCanbuy();
            boolean isRemind = servicePackages.isReamin();
            // The refund button is shown only for refundable packages, and it is disabled with a
            // pending label while a refund is in progress; when isrefund is false, its visibility
            // stays as the layout or an earlier binding of this holder set it.
            if (isrefund) {
                holder.service_area_packages_refund.setVisibility(View.VISIBLE);
                if (isinrefund) {
                    holder.service_area_packages_refund.setEnabled(false);
                    holder.service_area_packages_refund.setText("退订中");
                } else {
                    holder.service_area_packages_refund.setEnabled(true);
                    holder.service_area_packages_refund.setText("退订");
                }
            }
            // For a package that can be bought, an already-bought one shows the renew label and is
            // enabled only when renewal is allowed, while an unbought one shows an enabled buy
            // label; when iscanbuy is false the button is left as it was.
            if (iscanbuy) {
                holder.service_area_packages_buy.setVisibility(View.VISIBLE);
                if (isbuy) {
                    holder.service_area_packages_buy.setText("续费");
                    if (isrenewals) {
                        holder.service_area_packages_buy.setEnabled(true);
                    } else {
                        holder.service_area_packages_buy.setEnabled(false);
                    }
                } else {
                    holder.service_area_packages_buy.setVisibility(View.VISIBLE);
                    holder.service_area_packages_buy.setEnabled(true);
                    holder.service_area_packages_buy.setText("购买");
                }

            }
            if (isRemind) {
                holder.service_area_packages_remind.setVisibility(View.VISIBLE);
            } else {
                holder.service_area_packages_remind.setVisibility(View.GONE);
            }
        }
        // Listeners are attached on every bind and replace the previous ones on a reused holder;
        // no listeners are attached while none is registered.
        if (itemClickListener != null) {
            holder.service_area_packages_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time, so it reflects moves made after
                    // binding rather than the bind-time index.
                    int pos = holder.getLayoutPosition();
                    // 1: refund
                    itemClickListener.onButtonItemClick(holder.service_area_packages_refund, 1, pos);
                }
            });
            holder.service_area_packages_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // 2: buy, 3: renew, 0: unknown button text
                    int code = 0;
                    // The code follows the label the binding above last set, so a bought package
                    // gives 3 and an unbought one gives 2.
                    String ifRenewals = holder.service_area_packages_buy.getText().toString();
                    if (ifRenewals.equalsIgnoreCase("购买")) {
                        code = 2;
                    } else if (ifRenewals.equalsIgnoreCase("续费")) {
                        code = 3;
                    }
                    itemClickListener.onButtonItemClick(holder.service_area_packages_buy, code, pos);
                }
            });
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; RecyclerView attaches the row when it displays the holder.
        View mView = inflater.inflate(R.layout.item_mine_servers_recyclerview_rv, null);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    /**
     * Receives the tapped button, a code (1 refund, 2 buy, 3 renew, 0 any other label) and the row
     * position.
     */
    public interface OnButtonItemClickListener {
        public void onButtonItemClick(View view, int buttonType, int position);
    }

    public void setOnButtonItemClickListener(OnButtonItemClickListener _listener) {
        this.itemClickListener = _listener;
    }

    /**
     * Only swaps the reference; callers must notify the adapter before the rows change.
     */
    public void setServiceAreaPackages(ArrayList<ServiceAreaPackages> serviceAreaPackages) {
        this.serviceAreaPackages = serviceAreaPackages;
    }

}

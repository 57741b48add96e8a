/*
 * Shows a list of fund requests in a RecyclerView. Each row inflates fund_request_data, and
 * ViewHolder looks up its ten text views once, so onBindViewHolder only copies one request's
 * fields into them. The adapter keeps a reference to the list it was given, and getItemCount reads
 * that list's size.
 */
package app.deposit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritador.game.three.R;
import com.pritador.project.ks.pojo.FundRequest;

import java.util.ArrayList;

import util.AppUtils;

public class FundRequestAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FundRequest> fundRequests;

    public FundRequestAdapter(Context context, ArrayList<FundRequest> fundRequests) {
        this.context = context;
        this.fundRequests = fundRequests;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fund_request_data,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.date_tv_found.setText(fundRequests.get(position).getDate());
        // The amount arrives as text and is parsed as a double before AppUtils formats it, so a
        // non-numeric amount throws during binding.
        String amount = AppUtils.formatAmount(Double.parseDouble(fundRequests.get(position).getAmount()));
        vh.amount_tv_found.setText(amount);
        vh.status_tv_found.setText(fundRequests.get(position).getStatus());
        vh.attchment_tv_found.setText(fundRequests.get(position).getAttachment());
        vh.id_tv_found.setText(fundRequests.get(position).getId());
        vh.admin_allot_tv_found.setText(fundRequests.get(position).getAdminAllot());
        vh.description_tv_found.setText(fundRequests.get(position).getNote());
        vh.payment_tv_found.setText(fundRequests.get(position).getGet_way());
        // Type is compared ignoring case, so "deposit" and "Deposit" both get the first colour and
        // any other type gets the second. The type text itself is shown in either case.
        if (fundRequests.get(position).getType().equalsIgnoreCase("deposit")){
            vh.type_fund_request.setTextColor(Color.parseColor("#25AA31"));
            vh.type_fund_request.setText(fundRequests.get(position).getType());
        }
        else {
            vh.type_fund_request.setTextColor(Color.parseColor("#e52d2b"));
            vh.type_fund_request.setText(fundRequests.get(position).getType());
        }
        // A time of exactly one space marks a missing value and shows the placeholder text.
        // Otherwise the value is split on spaces and only the second part is shown, so "day 10:30"
        // shows "10:30".
        if (!fundRequests.get(position).getTime().equals(" ")){
            String time = fundRequests.get(position).getTime();
            String date = time.split(" ")[0];
            String t = time.split(" ")[1];
            vh.dtime_tv_found.setText(t);
        }
        else {
            vh.dtime_tv_found.setText("NO Time Available");
        }

    }

    @Override
    public int getItemCount() {
        return fundRequests.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView date_tv_found,amount_tv_found,status_tv_found,attchment_tv_found, admin_allot_tv_found, id_tv_found,
                type_fund_request,description_tv_found,payment_tv_found,dtime_tv_found;
        public ViewHolder (View itemView) {
            super(itemView);
            date_tv_found = itemView.findViewById(R.id.date_tv_found_tv);
            amount_tv_found = itemView.findViewById(R.id.amount_tv_found_tv);
            status_tv_found = itemView.findViewById(R.id.status_tv_found_tv);
            attchment_tv_found = itemView.findViewById(R.id.attachment_tv_found_tv);
            admin_allot_tv_found = itemView.findViewById(R.id.admin_allot_tv_found_tv);
            id_tv_found = itemView.findViewById(R.id.id_tv_found_tv);
            type_fund_request = itemView.findViewById(R.id.type_fund_request);
            dtime_tv_found = itemView.findViewById(R.id.dtime_tv_found_tv);
            payment_tv_found = itemView.findViewById(R.id.payment_tv_found_tv);
            description_tv_found = itemView.findViewById(R.id.description_tv_found_tv);
        }
    }
}

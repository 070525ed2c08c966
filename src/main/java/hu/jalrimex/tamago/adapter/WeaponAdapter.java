/*
 * Lists weapon names as an icon plus a label and reports which row was tapped. Binding derives two
 * resource names from each lower-cased entry, one for the drawable and one for the string, and
 * resolves both by name each time a row is shown. Each row's holder keeps the listener given to
 * the adapter and passes it the clicked view and position.
 */
package hu.jalrimex.tamago.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.jalrimex.tamago.R;

import java.util.List;

public class WeaponAdapter extends RecyclerView.Adapter<WeaponAdapter.ViewHolder> {
    private static final String TAG = "WeaponAdapter";

    private Context mContext;
    private List<String> mDataSet;
    private OnWeaponListener mOnWeaponListener;

    public WeaponAdapter(Context context, List<String> dataSet, OnWeaponListener onWeaponListener) {
        this.mContext = context;
        this.mDataSet = dataSet;
        this.mOnWeaponListener = onWeaponListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_weapon_item, parent, false);

        return new ViewHolder(view, mOnWeaponListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For an entry "Sword" this resolves drawable "ic_eq_sword"; lower-casing lets entries use
        // any case while resource names stay lower-case.
        int resID = mContext.getResources().getIdentifier("ic_eq_" + mDataSet.get(position).toLowerCase(), "drawable", mContext.getPackageName());

        holder.weaponImageView.setImageResource(resID);

        // The same entry gives string "get_sword_btn"; if it is missing the id is 0 and getString
        // throws Resources.NotFoundException, so every entry needs a matching string resource.
        int stringResID = mContext.getResources().getIdentifier("get_" + mDataSet.get(position).toLowerCase() + "_btn", "string", mContext.getPackageName());

        holder.weaponTextView.setText(mContext.getResources().getString(stringResID));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView weaponImageView;
        private final TextView weaponTextView;

        OnWeaponListener onWeaponListener;

        public ViewHolder(View view, OnWeaponListener onWeaponListener) {
            super(view);
            weaponImageView = view.findViewById(R.id.weaponImage);
            weaponTextView = view.findViewById(R.id.weaponTitle);

            this.onWeaponListener = onWeaponListener;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position may be NO_POSITION (-1) while the row is being removed, so listeners should
            // check it before using it.
            onWeaponListener.onWeaponClick(v, getAdapterPosition());
        }
    }

    public interface OnWeaponListener {
        void onWeaponClick(View view, int position);
    }
}

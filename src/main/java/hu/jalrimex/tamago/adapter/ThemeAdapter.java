/*
 * Shows a list of theme names as thumbnail images and reports taps back to the caller. Each name
 * is turned into a drawable resource name at bind time, so the list holds plain strings and images
 * are looked up by name on every bind. Each row's holder keeps the listener passed to the adapter
 * and forwards the clicked view and row position to it.
 */
package hu.jalrimex.tamago.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import hu.jalrimex.tamago.R;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private static final String TAG = "ThemeAdapter";

    /**
     * Theme name prefixes, kept by reference, so changes to the caller's list need a notify call
     * before the rows reflect them.
     */
    private List<String> mDataSet;
    private Context mContext;
    private OnThemeListener mOnThemeListener;

    public ThemeAdapter(Context context, List<String> dataSet, OnThemeListener onThemeListener) {
        mContext = context;
        mDataSet = dataSet;
        mOnThemeListener = onThemeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_theme_item, viewGroup, false);

        return new ViewHolder(view, mOnThemeListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Looks up the drawable by name at runtime, e.g. "dark" resolves "dark_state_1_thumb";
        // getIdentifier returns 0 when no such drawable exists.
        int resID = mContext.getResources().getIdentifier(mDataSet.get(position) + "_state_1_thumb" , "drawable", mContext.getPackageName());
        viewHolder.getImageView().setImageResource(resID);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView themeImageView;
        OnThemeListener onThemeListener;

        public ViewHolder(View view, OnThemeListener onThemeListener) {
            super(view);
            themeImageView = view.findViewById(R.id.themeImage);

            this.onThemeListener = onThemeListener;

            view.setOnClickListener(this);
        }

        public ImageView getImageView() {
            return themeImageView;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the row is being removed, so
            // listeners should check it before indexing the data set.
            onThemeListener.onThemeClick(v, getAdapterPosition());
        }
    }

    public interface OnThemeListener {
        void onThemeClick(View view, int position);
    }
}

/*
 * Fills the menu grid: each cell shows the icon and the title at the same index. A tap reads the
 * cell's current adapter position and maps it to one action. Positions 0 to 2 start activities,
 * and 3 to 5 go through ShareUtils to open a URL, open the store page or share text.
 */
package lib.app.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterel.rtoowner.R;
import com.zalterel.rtoowner.activity.OwnerInfoActivity;
import com.zalterel.rtoowner.activity.RTOOfficeActivity;
import com.zalterel.rtoowner.activity.RecentSearchesActivity;

import lib.app.common.util.ShareUtils;

/**
 * Menu grid: one cell per icon, with the title at the same position. Positions 0 to 5 open owner
 * search, RTO offices, recent searches, the privacy policy, the store page and a share of the
 * store link.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * The cell count comes from this array, so titles must be at least as long. Otherwise
     * onBindViewHolder throws on the first missing title.
     */
    private final int[] icons;
    private final String[] titles;

    public MenuAdapter(Activity activity, int[] icons, String[] titles) {
        this.activity = activity;
        this.icons = icons;
        this.titles = titles;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_title);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles[position]);
        // The position is read when the tap happens, not captured at bind time, so a cell that has
        // moved opens the right action. If the holder is no longer bound, the position is -1 and
        // falls to the default case, which does nothing.
        holder.itemView.setOnClickListener(v -> openItem(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    /**
     * The case numbers are tied to the order of the icons and titles arrays. Reordering those
     * arrays without changing these cases would make cells open the wrong action.
     */
    private void openItem(int position) {
        switch (position) {
            case 0:
                activity.startActivity(new Intent(activity, OwnerInfoActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, RTOOfficeActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, RecentSearchesActivity.class));
                break;
            case 3:
                ShareUtils.openUrl(activity, activity.getString(R.string.privacy_policy_url));
                break;
            case 4:
                ShareUtils.rateApp(activity);
                break;
            case 5:
                // The shared text is the store web URL for this app's own package name.
                ShareUtils.shareText(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            default:
                break;
        }
    }
}

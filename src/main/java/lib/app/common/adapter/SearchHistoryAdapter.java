/*
 * Shows each string in the list as one row of the platform's single-line list item layout. The
 * adapter keeps the caller's list and reads it on every bind and count.
 */
package lib.app.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One plain text row per saved search number.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * The caller's list is kept as is, so the rows change only when the caller edits this list and
     * notifies the adapter.
     */
    private final List<String> searches;

    public SearchHistoryAdapter(List<String> searches) {
        this.searches = searches;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the only text view in android.R.layout.simple_list_item_1, the layout
            // inflated below.
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row shows the saved string exactly as it is, with no formatting.
        holder.text.setText(searches.get(position));
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }
}

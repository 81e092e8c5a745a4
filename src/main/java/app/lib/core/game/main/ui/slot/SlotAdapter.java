/*
 * Feeds one reel's RecyclerView with plain image rows. It reports an effectively endless item
 * count and maps each position back onto the symbol list by remainder.
 */
package app.lib.core.game.main.ui.slot;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One reel: its symbols repeated without end, one row each.
 */
public final class SlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    public final List<Integer> images;

    public SlotAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Each row takes a third of the reel's height so three rows fill it: a 900-pixel reel
        // gives 300-pixel rows. Before layout the height is 0, so rows wrap their image instead.
        int row = parent.getHeight() > 0 ? parent.getHeight() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The remainder wraps endless positions onto the list: with 6 symbols, 13 % 6 is 1, so
     * position 13 shows the second symbol.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(images.get(position % images.size()));
    }

    @Override
    public int getItemCount() {
        // An empty list reports no items, so binding never takes a remainder by zero.
        return images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}

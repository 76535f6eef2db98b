/*
 * Adapts a list of items to RecyclerView rows. onCreateViewHolder picks the layout and wraps the
 * inflated row in a BaseViewHolder, and onBindViewHolder wires the optional click listener and
 * then hands the row and its item to the subclass's bindViewHolder. The list reference is kept as
 * given, so later changes to it show once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter over items of type T. A row inflates getLayoutIdForType(type) when that is not 0,
 * else getItemLayoutId(type); a tap on a row reaches the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    protected final List<T> data;
    /**
     * Null until setOnItemClickListener is called; rows bound before that get no click handler.
     */
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindViewHolder(BaseViewHolder holder, int position, T item);

    public int getLayoutIdForType(int viewType) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A nonzero getLayoutIdForType wins, and the default 0 falls back to getItemLayoutId, so a
        // subclass overrides only the one it needs.
        int layout = getLayoutIdForType(viewType) != 0 ? getLayoutIdForType(viewType) : getItemLayoutId(viewType);
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = data.get(position);
        if (onItemClickListener != null) {
            // The position is read at click time through getAdapterPosition, so it follows moves
            // made after binding. The item is the one captured when the row was bound.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition(), item));
        }
        bindViewHolder(holder, position, item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}

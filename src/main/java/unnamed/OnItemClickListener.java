package unnamed;

/** A tap on the item at a position of a list. */
public interface OnItemClickListener {
    void onItemClick(int position);
}

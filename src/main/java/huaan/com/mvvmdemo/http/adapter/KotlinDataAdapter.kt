/*
 * The adapter keeps the Builder itself and reads its fields on every call. The list passed to
 * setData is therefore used directly, and changes to it appear only after the adapter is notified.
 * create can be called more than once on one builder, and the resulting adapters share its list
 * and lambdas.
 */
package huaan.com.mvvmdemo.http.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A single-layout RecyclerView adapter built with [Builder]: the rows are the given list's items,
 * bound by the bind lambda; a tap on a row calls the click lambda with the item and its position.
 */
class KotlinDataAdapter<T> internal constructor(private val builder: Builder<T>) :
    RecyclerView.Adapter<KotlinDataAdapter.ViewHolder>() {

    /**
     * A plain holder. Binding works on itemView, so the bind lambda looks up child views on each
     * bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * layoutId defaults to 0, so setLayoutId has to be called before rows are created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(builder.layoutId, parent, false))

    override fun getItemCount(): Int = builder.data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = builder.data[position]
        // Without a bind lambda, rows show the layout as inflated.
        builder.bindView?.invoke(holder.itemView, item)
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not bind time, so after inserts or moves the
            // current item is passed. NO_POSITION (-1) during a removal is ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) builder.itemClick?.invoke(builder.data[pos], pos)
        }
    }

    class Builder<T> {
        /**
         * Defaults to an empty list, which gives zero rows.
         */
        internal var data: MutableList<T> = mutableListOf()
        internal var layoutId: Int = 0
        internal var bindView: ((View, T) -> Unit)? = null
        internal var itemClick: ((T, Int) -> Unit)? = null

        fun setData(data: MutableList<T>): Builder<T> = apply { this.data = data }

        fun setLayoutId(layoutId: Int): Builder<T> = apply { this.layoutId = layoutId }

        fun addBindView(bind: (itemView: View, itemData: T) -> Unit): Builder<T> = apply { bindView = bind }

        fun onItemClick(click: (itemData: T, position: Int) -> Unit): Builder<T> = apply { itemClick = click }

        fun create(): KotlinDataAdapter<T> = KotlinDataAdapter(this)
    }
}

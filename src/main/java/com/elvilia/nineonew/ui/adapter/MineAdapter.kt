/*
 * Shows rows of icon and text from PublicBean and forwards each row tap to one optional listener.
 * The listener gets the adapter, the tapped view and the row's position read at tap time. setList
 * replaces the data and refreshes every row.
 */
package com.elvilia.nineonew.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvilia.nineonew.R
import com.elvilia.nineonew.bean.PublicBean

class MineAdapter : RecyclerView.Adapter<MineAdapter.Holder>() {
    private var list: MutableList<PublicBean> = mutableListOf()
    private var listener: ((adapter: MineAdapter, view: View, position: Int) -> Unit)? = null

    class Holder(v: View) : RecyclerView.ViewHolder(v)

    fun setList(list: MutableList<PublicBean>) {
        /**
         * The caller's list is kept by reference, so later changes to it show only after the
         * adapter is notified.
         */
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: MineAdapter, view: View, position: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val v = holder.itemView
        v.findViewById<ImageView>(R.id.item_icon)!!.setImageResource(list[position].icon)
        v.findViewById<TextView>(R.id.item_text)!!.text = list[position].content
        // this is the adapter here, since the lambda is created inside onBindViewHolder.
        v.setOnClickListener { listener?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}

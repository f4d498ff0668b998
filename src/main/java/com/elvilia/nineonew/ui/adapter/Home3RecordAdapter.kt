/*
 * Shows one titled row per video item. A tap on the row goes to the layout listener. Taps on the
 * edit, delete and download views go to the item listener with the state "edit", "del" or
 * "download". Both listeners read the row's position at tap time, so rows moved since binding
 * report their current place.
 */
package com.elvilia.nineonew.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvilia.nineonew.R
import com.elvilia.nineonew.bean.VideoListResponse

class Home3RecordAdapter : RecyclerView.Adapter<Home3RecordAdapter.Holder>() {
    /**
     * Public and replaceable; assigning a new list does not notify, so the caller must refresh the
     * adapter.
     */
    var list: MutableList<VideoListResponse.DataBean.ListBean> = mutableListOf()
    private var layoutListener: OnLayoutListener? = null
    private var itemListener: OnItemClickListener? = null

    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View, state: String)
    }

    class Holder(v: View) : RecyclerView.ViewHolder(v)

    fun setOnLayoutListener(l: OnLayoutListener) {
        layoutListener = l
    }

    fun setOnItemClickListener(l: OnItemClickListener) {
        itemListener = l
    }

    fun dataClear() {
        // A fresh list replaces the old one, so a list the caller assigned earlier is left as it
        // was.
        list = mutableListOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_record, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val v = holder.itemView
        v.findViewById<TextView>(R.id.item_title)!!.text = list[position].title
        v.setOnClickListener { layoutListener?.onItemClick(holder.bindingAdapterPosition, it) }
        for ((id, state) in listOf(R.id.item_edit to "edit", R.id.item_del to "del", R.id.item_download to "download"))
            v.findViewById<View>(id)!!.setOnClickListener { itemListener?.onItemClick(holder.bindingAdapterPosition, it, state) }
    }
}

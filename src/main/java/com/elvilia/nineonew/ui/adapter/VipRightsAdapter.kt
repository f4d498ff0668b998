/*
 * Shows a fixed set of rows, each a drawable from icon beside its text, with no click handling.
 * The public list is read on every bind, so a caller that assigns or changes it must notify the
 * adapter before the rows change.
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

class VipRightsAdapter : RecyclerView.Adapter<VipRightsAdapter.Holder>() {
    var list: MutableList<PublicBean> = mutableListOf()

    class Holder(v: View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_rights, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.item_icon)!!.setImageResource(list[position].icon)
        holder.itemView.findViewById<TextView>(R.id.item_text)!!.text = list[position].content
    }
}

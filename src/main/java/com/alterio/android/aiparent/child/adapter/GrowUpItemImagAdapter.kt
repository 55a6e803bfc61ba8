/*
 * Supplies the thumbnail cells for a GridView from a list of image URI strings. It reuses recycled
 * cells through a holder kept in each view's tag, so each cell's image view is looked up only
 * once.
 */
package com.alterio.android.aiparent.child.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView

class GrowUpItemImagAdapter(val mC: Context, val mData:ArrayList<String>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0, so ids do not tell items apart.
        return 0L
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var holder : MyViewHolder
        var view = convertView
        if(view == null){
            // A new view and holder are created only when there is no recycled view. The view is
            // inflated with no parent, so the root's layout_ attributes are not applied.
            view = LayoutInflater.from(mC).inflate(R.layout.p_grow_up_item_image_item , null)
            holder = MyViewHolder()
            holder.iv = view?.findViewById(com.telnelor.aiparent.R.id.iv)
            view?.tag = holder
        }else{
            holder = view.tag as MyViewHolder
        }

        val url = mData[position]
        // Null or empty entries skip loading and leave the cell's current image unchanged.
        if(!TextUtils.isEmpty(url)){
            holder.iv?.setImageURI(url)
        }

        return view
    }

    class MyViewHolder{
        var iv: PImageView? = null
    }
}

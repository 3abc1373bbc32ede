/*
 * Shows a list of designer records as RecyclerView rows, each with avatar, name, city,
 * consultation count, style list and up to three case images. onCreateViewHolder inflates a row,
 * ViewHolder looks up its views once, and onBindViewHolder fills them from the record at the given
 * position. Each field is either set or cleared on every bind, so a recycled row never keeps the
 * previous designer's content. Taps on the contact text and on the whole row go, as the bound
 * position, to an optional listener given through setListener.
 */
package com.valmetor.dec.ui.decoration

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.valmetor.R
import com.valmetor.dec.domain.model.StarDesignerBean

/**
 * 装潢设计列表Adapter
 */
class DecorationAdapter(
    private val context: Context,
    private val designers: MutableList<StarDesignerBean>
) :
    RecyclerView.Adapter<DecorationAdapter.ViewHolder>() {

    /**
     * Built once from the constructor context and reused for every row.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Stays null until setListener is called, and taps do nothing while it is null.
     */
    private var listener: DesignerClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent keeps the row's XML layout params. attachToRoot is false because
        // RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_decoration_design, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = designers.size


    /**
     * Suppresses the lint warning for the hard-coded, concatenated strings set below.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The literal string "null" counts as absent, like null or empty. When absent, the text is
        // cleared.
        if (designers[position].cityName.isNullOrEmpty().not() &&
            designers[position].cityName != "null"
        ) {
            // Example: a cityName of "X" shows as "Ta在X".
            holder.cityText.text = "Ta在" + designers[position].cityName
        } else {
            holder.cityText.text = ""
        }

        // A null count clears the text. Example: 12 becomes "12人咨询".
        if (designers[position].popularityCount != null) {
            holder.peopleNumText.text = designers[position].popularityCount.toString() + "人咨询"
        } else {
            holder.peopleNumText.text = ""
        }

        // The name follows the same rule as the city, so null, empty or the literal "null" clears
        // it.
        if (designers[position].designerName.isNullOrEmpty().not() &&
            designers[position].designerName != "null"
        ) {
            holder.nameText.text = designers[position].designerName
        } else {
            holder.nameText.text = ""
        }

        // A null or empty list clears the text. Example: ["a", "b", "c"] becomes "擅长风格：a b c",
        // with spaces only between entries and none after the last.
        if (designers[position].styleList.isNullOrEmpty().not()) {

            val sb = StringBuffer()
            sb.append("擅长风格：")
            // The non-null assertion relies on the emptiness check just above.
            designers[position].styleList!!.forEachIndexed { index, s ->
                sb.append(s)
                if (index != designers[position].styleList!!.size - 1) {
                    sb.append(" ")
                }
            }
            holder.skillText.text = sb.toString()
        } else {
            holder.skillText.text = ""
        }

        // The avatar loads only for a non-empty URL that is not "null". Otherwise it is cleared so
        // the row does not show an earlier designer's avatar.
        if (designers[position].headImg.isNullOrEmpty().not() &&
            designers[position].headImg != "null"
        ) {
            ImageLoader2.getLazyInstance().load(
                context, holder.avatar, 0f,
                ImageParams(height = R.drawable.icon_circle_default, label = designers[position].headImg)
            )
        } else {
            holder.avatar.setImageDrawable(null)
        }

        // Only the first three case images are shown and extra entries are ignored. With fewer
        // entries, the remaining image views are cleared.
        holder.firstImage.setImageDrawable(null)
        holder.secondImage.setImageDrawable(null)
        holder.thirdImage.setImageDrawable(null)
        // A null caseImg leaves all three image views cleared.
        designers[position].caseImg?.let { list ->
            list.forEachIndexed { index, s ->
                when (index) {
                    // All three slots make the same rounded-load call with a 4f value passed
                    // through DensityUtil.dp2px. They differ only in the target view.
                    0 -> {
                        ImageLoader2.getLazyInstance()
                            .loadRounded(
                                context, holder.firstImage, DensityUtil.dp2px(context, 4f),
                                ImageParams(height = R.drawable.icon_circle_default, label = s)
                            )
                    }
                    1 -> {
                        ImageLoader2.getLazyInstance()
                            .loadRounded(
                                context, holder.secondImage, DensityUtil.dp2px(context, 4f),
                                ImageParams(height = R.drawable.icon_circle_default, label = s)
                            )
                    }
                    2 -> {
                        ImageLoader2.getLazyInstance()
                            .loadRounded(
                                context, holder.thirdImage, DensityUtil.dp2px(context, 4f),
                                ImageParams(height = R.drawable.icon_circle_default, label = s)
                            )
                    }
                }

            }
        }

        // The contact text has its own handler, separate from the whole-row tap below, and reports
        // the position captured at this bind.
        holder.contactText.setOnClickListener {
            listener?.onContactClick(position)
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
    }


    /**
     * Each view is looked up once per holder. The !! makes a missing id in the row layout fail
     * when the holder is created, since findViewById returns null for an unknown id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar = itemView.findViewById<AppCompatImageView>(R.id.icon_avatar)!!

        val nameText = itemView.findViewById<AppCompatTextView>(R.id.tv_name)!!

        val cityText = itemView.findViewById<AppCompatTextView>(R.id.tv_city)!!

        val peopleNumText = itemView.findViewById<AppCompatTextView>(R.id.tv_people_num)!!

        val skillText = itemView.findViewById<AppCompatTextView>(R.id.tv_skill)!!

        val contactText = itemView.findViewById<AppCompatTextView>(R.id.tv_contact)!!

        val firstImage = itemView.findViewById<AppCompatImageView>(R.id.iv_first)!!
        val secondImage = itemView.findViewById<AppCompatImageView>(R.id.iv_second)!!
        val thirdImage = itemView.findViewById<AppCompatImageView>(R.id.iv_third)!!
    }

    /**
     * Replaces any earlier listener, so only one listener receives taps.
     */
    fun setListener(listener: DesignerClickListener) {
        this.listener = listener
    }

    /**
     * Both callbacks get the adapter position, which the caller maps back to its own designer
     * list.
     */
    interface DesignerClickListener {
        fun onContactClick(position: Int)

        fun onItemClick(position: Int)
    }
}

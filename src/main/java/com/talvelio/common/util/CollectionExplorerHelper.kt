/*
 * Builds a vertical list of collection groups for one app number, where each row is a titled
 * horizontal strip. InitCollectionPreview clears the shared collection map and layout list, then
 * asks DatabaseManager for a preview. Its handler stores the returned pair, reports a status to
 * the listener and refreshes the outer adapter. PartGroupAdapter reads that shared state on every
 * bind to pick a group type, a layout manager and a fresh CollectionListAdapter. That inner
 * adapter inflates an item view per topology, loads thumbnails with Glide, and opens PartActivity
 * or CollectionExplorerActivity on a click. Recents are requested only when showRecentCollection
 * is true, and they add one extra row.
 */
package com.talvelio.common.util

import android.content.Intent
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.database.PartData
import com.exception.ELog
import com.manage.DatabaseManager
import com.talvelio.R
import com.talvelio.common.CollectionExplorerActivity
import com.talvelio.common.PartActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler

/**
 * appNum is mutable and decides which preview responses are accepted; listener receives the load
 * status together with the appNum that was current when the response arrived.
 */
class CollectionExplorerHelper(  private val act: ZActivity, var appNum: Int, private val collectionsRecyclerView: RecyclerView, private val showRecentCollection: Boolean, private val listener: (CollectionExplorerStat, appNum: Int) -> Unit ){

    /**
     * OK is reported after a preview is stored; ERROR_CONNECTION when the response has no obj and
     * arg1 equals the SERVER_CONNECTION ordinal; ERROR_BAD_RESPONSE for any other empty response.
     */
    enum class CollectionExplorerStat{
        OK, ERROR_CONNECTION, ERROR_BAD_RESPONSE
    }



    /**
     * These three fields are shared with both adapters, which read them at bind time; the handlers
     * replace them wholesale and then call notifyDataSetChanged.
     */
    private var recentCollectionList = mapOf<Int, PartData.PartCommon>()
    private var collectionList = mapOf<Int, PartData.PartCommon>()
    private var visualizeLayoutList = listOf<PartData.CollectionLayout>()



    /**
     * Turns the recent-collections array into a map keyed by id, so a duplicated id keeps its last
     * entry; a null message or null obj leaves the old map in place.
     */
    private val GetRecentCollectionsHandler: (Message?) -> Unit= { msg ->
        msg?.apply {
            when(what){
                DatabaseManager.MessageType.COLLECTION_RECENT_LIST.ordinal -> {
                    obj?.also { rawData ->
                        recentCollectionList = (rawData as Array<PartData.PartCommon>).associateBy { it.id }
                        collectionsRecyclerView.adapter?.notifyDataSetChanged()
                    }
                }
                else -> ELog.Log("GetRecentCollectionsHandler database manager return another message type: $what")
            }
        }
    }




    /**
     * obj is an android.util.Pair of the id-to-collection map and the ordered layout list; arg1
     * carries the app number on success or an error ordinal when obj is null.
     */
    private val GetCollectionPreviewHandler: (Message?) -> Unit =  { msg ->
        msg?.apply {
            when(msg.what){
                DatabaseManager.MessageType.MAIN_PAGE_PREVIEW_LIST.ordinal -> {
                    if(obj!=null) {
                        // results for another app are ignored
                        if(arg1 == appNum) {
                            (obj as android.util.Pair<*,*>).also {
                                // The listener runs before the refresh, so it sees the new data
                                // already stored.
                                collectionList = it.first as Map<Int, PartData.PartCommon>
                                visualizeLayoutList = it.second as List<PartData.CollectionLayout>
                                listener(CollectionExplorerStat.OK, appNum)
                                collectionsRecyclerView.adapter?.notifyDataSetChanged()
                            }
                        }
                    }else if(arg1 == DatabaseManager.Errors.SERVER_CONNECTION.ordinal) listener(CollectionExplorerStat.ERROR_CONNECTION, appNum)
                    else listener(CollectionExplorerStat.ERROR_BAD_RESPONSE, appNum)
                }
                else -> ELog.Log("GetCollectionPreviewHandler database manager return another message type: ${msg.what}")
            }
        }
    }




    /**
     * Installs the outer manager and adapter at construction, so the handlers'
     * notifyDataSetChanged calls always find an adapter.
     */
    init {
        collectionsRecyclerView.apply{
            layoutManager = LinearLayoutManager(act, RecyclerView.VERTICAL, false)
            adapter = PartGroupAdapter(this@CollectionExplorerHelper)
        }
    }

    /**
     * Clears the old groups first, so rows from a previous appNum are not shown while the request
     * is pending.
     */
    fun InitCollectionPreview(){
        collectionList = mapOf()
        visualizeLayoutList = listOf()
        collectionsRecyclerView.adapter?.notifyDataSetChanged()
        DatabaseManager.GetCollectionPreviewList(appNum, WeakReferenceHandler(GetCollectionPreviewHandler))
    }

    fun InitRecentCollections(){
        // When showRecentCollection is false, recentCollectionList stays empty and no recents row
        // is ever added.
        if(showRecentCollection) DatabaseManager.GetCollectionRecentList(appNum, WeakReferenceHandler(GetRecentCollectionsHandler))
    }


    /**
     * Only changes the field and does not refetch; a preview already in flight for the old number
     * is then dropped by the arg1 check.
     */
    fun SetAppNum(appNum:Int){
        this.appNum = appNum
    }

    fun GetAppNum(): Int{
        return appNum
    }

    /**
     * Uses the part's own appNum rather than the helper's appNum, so a recent collection from
     * another app opens under its own app.
     */
    private fun OpenCollection(part: PartData.PartCommon, showInfo:Boolean = false){
        act.startActivity(Intent(act, PartActivity::class.java).apply {
            putExtra("appNum", part.appNum)
            putExtra("collectionId", part.id)
            putExtra("showInfo", showInfo)
        })

    }

    /**
     * The receiving explorer gets only this string; for custom items it is the toString of the
     * pair's first element.
     */
    private fun OpenGroup(queryParam:String){
        act.startActivity(Intent(act, CollectionExplorerActivity::class.java).apply {
            putExtra("queryParam", queryParam)
        })
    }



    

    
    /**
     * Items come from collections through the ids in layout.collectionList when isCollection is
     * true, otherwise from layout.customItems pairs; showInfoOnOpenning is forwarded to
     * PartActivity, and canBeRemoved enables the long-press menu.
     */
    internal class CollectionListAdapter(  val explorer: CollectionExplorerHelper, private val collections: Map<Int, PartData.PartCommon>, private val layout: PartData.CollectionLayout, private val showInfoOnOpenning:Boolean = false, private val canBeRemoved:Boolean = false): RecyclerView.Adapter<CollectionListAdapter.Holder>() {

        /**
         * Set on attach and read in onBindViewHolder to find the span count; RecyclerView attaches
         * an adapter before it binds any items.
         */
        lateinit var parentRecyclerView: RecyclerView

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            parentRecyclerView = recyclerView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // getIdentifier returns 0 when no layout exists for the topology
            val topology = explorer.act.resources.getIdentifier("collection_item_${layout.topology}",
                "layout", explorer.act.packageName).takeIf{it>0} ?: R.layout.collection_item_0
            // The result of getIdentifier falls back to collection_item_0 when the topology has no
            // matching layout resource.
            val holder =  Holder(explorer.act.layoutInflater.inflate(topology , parent, false ))

            // Sizes of zero or less keep the inflated dimensions; otherwise the value is
            // multiplied by ZApplication.despx, e.g. a width of 120 with despx 2 becomes 240
            // pixels.
            if(layout.imageSize[0] > 0f) holder.thumb.layoutParams.width = (layout.imageSize[0] * ZApplication.despx).toInt()
            if(layout.imageSize[1] > 0f) holder.thumb.layoutParams.height = (layout.imageSize[1] * ZApplication.despx).toInt()
            if(layout.rootWidth > 0f) holder.root.layoutParams.width = (layout.rootWidth * ZApplication.despx).toInt()
            if(layout.hideSubtitle) holder.subtitle.visibility = View.GONE

            explorer.act.apply {
                ScaleParams(
                    holder.root,
                    S_SIZE or S_PADDING
                )
                ScaleParams(
                    holder.thumb,
                    S_SIZE,
                    SF_X
                )
                ScaleParams(
                    holder.title,
                    S_TEXT_SIZE or S_PADDING
                )
                ScaleParams(
                    holder.subtitle,
                    S_TEXT_SIZE or S_PADDING
                )
                ScaleParams(
                    holder.divider,
                    S_HEIGHT or S_MARGIN
                )
            }
            // Only some topology layouts contain this view, hence the null-safe lookup.
            holder.root.findViewById<View>(R.id.gradiantBackground)?.also {
                explorer.act.ScaleParams(it, explorer.act.S_HEIGHT)
            }
            // Any image width other than exactly 1 gets rounded corners of 15 times
            // ZApplication.psy; onBindViewHolder picks the transformation from this value.
            if(layout.imageSize[0] != 1f) holder.cornerRoundness = (15*ZApplication.psy).toInt()
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The !! operators throw if an id in collectionList is missing from collections or if
            // the list for the chosen mode is null.
            val part = if(layout.isCollection) collections[layout.collectionList!![position]]!! else layout.customItems!![position].second

            holder.root.setOnClickListener {
                onItemClick(position)
            }

            // The listener is attached only for removable adapters, which PartGroupAdapter creates
            // only for the recents row. The menu's remove and update actions use the part's
            // appNum, then re-request recents for the helper's appNum, so the row refreshes
            // through GetRecentCollectionsHandler.
            if(canBeRemoved && part is PartData.PartCommon) holder.root.setOnLongClickListener(object :View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    val menu = PopupMenu(explorer.act, v)
                    menu.setOnMenuItemClickListener { item ->
                        val appId = part.appNum
                        val collectionId = part.id
                        when(item.itemId){
                            R.id.remove -> {
                                DatabaseManager.RemoveCollection(appId, collectionId)
                                DatabaseManager.GetCollectionRecentList(explorer.appNum, WeakReferenceHandler(explorer.GetRecentCollectionsHandler))
                            }
                            R.id.update ->{
                                DatabaseManager.UpdateCollection(appId, intArrayOf(collectionId))
                                DatabaseManager.UpdateWordDatabase(WeakReferenceHandler(ZActivity.BackgroundHandler))
                                DatabaseManager.GetCollectionRecentList(explorer.appNum, WeakReferenceHandler(explorer.GetRecentCollectionsHandler))
                            }
                        }
                        return@setOnMenuItemClickListener true
                    }
                    menu.menuInflater.inflate(R.menu.popup_collection, menu.menu)
                    menu.show()
                    return true
                }
            })

            // Float.compareTo returns -1, 0 or 1 here: [2, 1] picks wide, [1, 2] picks tall, and
            // the recents size [0.25, 0.25] picks square.
            val thumbSRC = when(layout.imageSize[0].compareTo(layout.imageSize[1]))   {
                -1 -> part.thumbUrl.tall
                1 -> part.thumbUrl.wide
                else -> part.thumbUrl.square
            }

            // CenterCrop runs before RoundedCorners, so corners are cut from the cropped image;
            // the placeholder uses the same transformation so its shape matches while the real
            // thumbnail loads.
            if(holder.cornerRoundness!=0) {
                val transformation = MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(holder.cornerRoundness)
                )
                Glide.with(explorer.act).load(thumbSRC).apply(
                    RequestOptions().transform(transformation)
                )
                    .thumbnail(
                        Glide.with(explorer.act).load(R.drawable.placeholder)
                            .apply(RequestOptions().transform(transformation))
                    )
                    .into(holder.thumb)
            }else{
                Glide.with(explorer.act).load(thumbSRC).apply(
                    RequestOptions().transform(CenterCrop()))
                    .thumbnail(
                        Glide.with(explorer.act).load(R.drawable.placeholder)
                            .apply(RequestOptions().transform(CenterCrop()))
                    )
                    .into(holder.thumb)
            }
            holder.title.text =  if(layout.isCollection) collections[layout.collectionList!![position]]!!.title.value else layout.customItems!![position].second.title.value
            holder.subtitle.text =  if(layout.isCollection) collections[layout.collectionList!![position]]!!.subtitle.value else layout.customItems!![position].second.subtitle.value

            // Both branches set visibility on every bind because holders are recycled between
            // items that do and do not have a subtitle.
            if(!layout.hideSubtitle && holder.subtitle.text.isNotEmpty()) holder.subtitle.visibility = View.VISIBLE
            else holder.subtitle.visibility = View.GONE
            // A horizontal GridLayoutManager's span count is its row count; any other manager
            // counts as one span.
            val manager = parentRecyclerView.layoutManager
            val gridManager = if(manager is GridLayoutManager) manager else null
            val gridSpanCount = gridManager?.spanCount ?: 1

            // The divider is hidden on the last item of each span group: with 3 spans, positions
            // 0, 1, 3 and 4 show it and 2 and 5 hide it, and with one span it is always hidden.
            if( position % gridSpanCount < gridSpanCount-1)  holder.divider.visibility = View.VISIBLE
            else                                    holder.divider.visibility = View.GONE
        }

        override fun getItemCount(): Int {
            return if(layout.isCollection) layout.collectionList!!.size else layout.customItems!!.size
        }

        /**
         * A collection opens PartActivity, and a custom item opens a new
         * CollectionExplorerActivity with its query.
         */
        private fun onItemClick(position: Int){
            if(layout.isCollection) explorer.OpenCollection(collections[layout.collectionList!![position]]!!, showInfoOnOpenning)
            else explorer.OpenGroup(layout.customItems!![position].first.toString())
        }



        /**
         * The child views are looked up once per inflation; cornerRoundness stays 0 unless
         * onCreateViewHolder sets it.
         */
        class Holder(var root: View): RecyclerView.ViewHolder(root) {
            var thumb = root.findViewById<ImageView>(R.id.thumbnail)
            var title = root.findViewById<TextView>(R.id.title)
            var subtitle = root.findViewById<TextView>(R.id.subtitle)
            var divider = root.findViewById<View>(R.id.divider)
            var cornerRoundness = 0
        }

    }

    /**
     * One GroupType is chosen per outer row and decides its title, layout manager, inner adapter,
     * padding and snapping.
     */
    enum class GroupType{
        BANNER, RECENT, LINEAR, GRID
    }




    /**
     * Produces one row per entry of visualizeLayoutList, plus a recents row when there are recents
     * and at least one layout.
     */
    private class PartGroupAdapter(private val explorer: CollectionExplorerHelper): RecyclerView.Adapter<PartGroupAdapter.Holder>() {

        /**
         * Recomputed in getItemCount, which RecyclerView calls before binding, so onBindViewHolder
         * reads a current value.
         */
        var hasRecents = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder =  Holder(explorer.act.layoutInflater.inflate(R.layout.collection_list, parent, false))
            explorer.act.apply{
                ScaleParams(holder.root, S_PADDING)
                ScaleParams(holder.title, S_TEXT_SIZE or S_PADDING)
                ScaleParams(holder.divider, S_HEIGHT or S_MARGIN)
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {

            // when recents exist they occupy position 1, shifting later layouts by one
            val type: GroupType
            // With recents and 3 layouts there are 4 rows: position 0 maps to layout 0, 1 is
            // RECENT, and 2 and 3 map to layouts 1 and 2. Topology 1 means BANNER; otherwise a
            // rowCount above 1 means GRID, else LINEAR.
            val layoutPos = if(hasRecents){
                when (position) {
                    1 -> {
                        type = GroupType.RECENT
                        position
                    }
                    0 -> {
                        if(explorer.visualizeLayoutList[0].topology==1) type = GroupType.BANNER
                        else {
                            type = if(explorer.visualizeLayoutList[0].rowCount>1) GroupType.GRID
                            else GroupType.LINEAR
                        }
                        position
                    }else -> {
                        if(explorer.visualizeLayoutList[position-1].topology==1) type = GroupType.BANNER
                        else {
                            type = if(explorer.visualizeLayoutList[position-1].rowCount>1) GroupType.GRID
                            else GroupType.LINEAR
                        }
                        position - 1
                    }
                }
            }else{
                if(explorer.visualizeLayoutList[position].topology==1) type = GroupType.BANNER
                else {
                    type = if(explorer.visualizeLayoutList[position].rowCount>1) GroupType.GRID
                    else GroupType.LINEAR
                }
                position
            }



            if(type == GroupType.RECENT) holder.title.setText(R.string.recents)
            else holder.title.text = explorer.visualizeLayoutList[layoutPos].title.value


            val manager = when(type){
                GroupType.BANNER, GroupType.LINEAR, GroupType.RECENT -> LinearLayoutManager(explorer.act, RecyclerView.HORIZONTAL, false)
                // A horizontal grid uses rowCount as its span count, so a rowCount of 2 lays items
                // out in two rows that scroll sideways.
                GroupType.GRID -> GridLayoutManager(explorer.act, explorer.visualizeLayoutList[layoutPos].rowCount, RecyclerView.HORIZONTAL, false)
            }
            holder.collectionRecyclerView.layoutManager = manager


            // A new inner adapter is created on every bind. The recents layout is built on the fly
            // with topology 0, one row, image size 0.25 by 0.25 and ids taken from the recents map
            // keys.
            holder.collectionRecyclerView.adapter = when(type){
                GroupType.BANNER, GroupType.GRID, GroupType.LINEAR -> {
                    CollectionListAdapter(explorer, explorer.collectionList, explorer.visualizeLayoutList[layoutPos], showInfoOnOpenning = true, canBeRemoved = false)
                }
                GroupType.RECENT -> {
                    val recentLayout = PartData.CollectionLayout(PartData.MixString(explorer.act.resources.getString(R.string.recents), explorer.act.resources.getString(R.string.recents)), layoutTopology = 0, rowCount = 1, collectionList = explorer.recentCollectionList.keys.toIntArray(),
                        floatArrayOf(0.25f, 0.25f), isCollection = true)
                    CollectionListAdapter(explorer, explorer.recentCollectionList, recentLayout, canBeRemoved = true)
                }
            }

            // All rows share one view type, so a holder can move between banner and non-banner
            // rows; a banner adds a PagerSnapHelper once, and other types detach it and clear it.
            when(type){
                GroupType.BANNER -> {
                    holder.title.visibility = View.GONE
                    holder.collectionRecyclerView.setPadding(0,0,0,0)
                    if(holder.snapHelper == null) {
                        holder.snapHelper =  PagerSnapHelper()
                        holder.snapHelper?.attachToRecyclerView(holder.collectionRecyclerView)
                    }
                }
                GroupType.RECENT, GroupType.LINEAR, GroupType.GRID -> {
                    holder.title.visibility = View.VISIBLE
                    // These raw padding values are then passed through ScaleParams with S_PADDING.
                    holder.collectionRecyclerView.setPadding(10,0,10,20)
                    explorer.act.ScaleParams(holder.collectionRecyclerView,  explorer.act.S_PADDING)
                    holder.snapHelper?.attachToRecyclerView(null)
                    holder.snapHelper = null
                }
            }




            // The divider is hidden after the last row and under banners.
            if(position != itemCount-1 && type!= GroupType.BANNER) holder.divider.visibility = View.VISIBLE
            else                    holder.divider.visibility = View.GONE
        }

        override fun getItemCount(): Int {
            hasRecents = explorer.recentCollectionList.isNotEmpty() && explorer.visualizeLayoutList.isNotEmpty()
            // When recents exist, 3 layouts give 4 rows; with no layouts there are no rows, even
            // if recents exist.
            return if(hasRecents) explorer.visualizeLayoutList.size + 1 else explorer.visualizeLayoutList.size
        }



        /**
         * snapHelper stays null until the holder is first bound as a banner.
         */
        class Holder(var root: View): RecyclerView.ViewHolder(root) {
            var collectionRecyclerView = root.findViewById<RecyclerView>(R.id.collectionRecyclerView)
            var snapHelper: PagerSnapHelper? = null
            var title = root.findViewById<TextView>(R.id.title)
            var divider = root.findViewById<View>(R.id.divider)
        }

    }









}

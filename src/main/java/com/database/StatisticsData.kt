/*
 * Holds one day's statistics. It keeps word and phrase counts per column, each column a map keyed
 * by WPId.WpType, and per-app listen counts in a JSONObject keyed by the enum ordinal as a string.
 * Instances compare by date. The carry-over constructor stores the previous day's INDEX_WCW and
 * INDEX_WCY map references rather than copies, so writes through either object reach both. The
 * copy constructor likewise shares the whole array and the listen object.
 */
package com.database

import org.json.JSONObject
import kotlin.math.max

class StatisticsData(val date: Long) : Comparable<StatisticsData> {

    enum class WPStatisticsIndex { SUM, WORD, PHRASALS, PHRASES }
    enum class AppStatisticsIndex { SUM, ZAPP, ZOOM, ZBOOK }

    /**
     * One map per entry of StatisticsDatabaseHelper.COLUMN_WORD_COUNT, so every index i passed to
     * the methods must stay below that size.
     */
    private var wordCount: Array<MutableMap<WPId.WpType, Double>> = Array(StatisticsDatabaseHelper.COLUMN_WORD_COUNT.size) { WPId.EmptyWpTypeMap(0.0) }
    private lateinit var listen: JSONObject
    var listenGoal: Int =60

    constructor(date: Long, pre: StatisticsData) : this(date) {
        wordCount[INDEX_WCW] = pre.wordCount[INDEX_WCW]
        wordCount[INDEX_WCY] = pre.wordCount[INDEX_WCY]
        listen = JSONObject()
        listenGoal = pre.listenGoal
    }

    constructor(date: Long, wordCount: Array<MutableMap<WPId.WpType, Double>>, listen: JSONObject, listenGoal:Int) : this(date) {
        this.wordCount= wordCount
        this.listen = listen
        // Only this constructor clamps listenGoal to at least 1; the other constructors copy it
        // unchanged.
        this.listenGoal = max(1, listenGoal)
    }

    constructor(stat: StatisticsData) : this(stat.date) {
        wordCount = stat.wordCount
        listen = stat.listen
        listenGoal=stat.listenGoal
    }


    init {
        // Runs before any secondary constructor body, so listen is set even when a body later
        // replaces it.
        listen = JSONObject()
    }

    fun getWordCount(i :Int, type: WPStatisticsIndex): Double {
        return when (type) {
            WPStatisticsIndex.SUM -> wordCount[i].values.sum()
            WPStatisticsIndex.WORD -> wordCount[i][WPId.WpType.WORD]?:0.0
            WPStatisticsIndex.PHRASALS -> wordCount[i][WPId.WpType.PHRASAL_VERB]?:0.0
            WPStatisticsIndex.PHRASES -> wordCount[i][WPId.WpType.PHRASE]?:0.0
        }
    }

    fun getWordCount(i: Int, type: WPId.WpType): Double {
        return wordCount[i][type]?:0.0
    }

    /**
     * For SUM it adds every stored value, so {"1":10,"3":5} gives 15; other indices read only
     * their own key and return 0 if it is absent.
     */
    fun getListen(appInd: AppStatisticsIndex): Int {
        var sum = 0
        if (appInd == AppStatisticsIndex.SUM) {
            for (s in listen.keys()) {
                sum += listen.getInt(s)
            }
            listen.keys()
        } else if (listen.has(appInd.ordinal.toString())) {
            sum += listen.getInt(appInd.ordinal.toString())
        }
        return sum
    }

    fun setListen(appNum: AppStatisticsIndex, count: Int) {
        listen.put(appNum.ordinal.toString(), count)
    }

    fun getListenString(): String {
        return listen.toString()
    }


    fun setWordCount(i: Int, type: WPId.WpType, value: Double) {
        wordCount[i][type] = value
    }

    fun updateWPCount(wc:Array<MutableMap<WPId.WpType, Double>>){
        for(i in 0 until StatisticsDatabaseHelper.COLUMN_WORD_COUNT.size){
            for(wpType in wc[i].keys) {
                // With 3.0 stored and 2.0 incoming, other columns become 2.0, while INDEX_WCY2W
                // becomes 5.0.
                if(i != INDEX_WCY2W) wordCount[i][wpType]=wc[i][wpType]?:0.0
                else wordCount[i][wpType]=(wordCount[i][wpType]?:0.0)+(wc[i][wpType]?:0.0)
            }
        }
    }

    fun reduceWPCount(wcw: Map<WPId.WpType, Double>, wcy : Map<WPId.WpType, Double>){
        // Only keys present in the argument change, and results floor at zero, so 2.0 minus 5.0
        // gives 0.0.
        for(wpType in wcw.keys) wordCount[INDEX_WCW][wpType]=max(0.0, (wordCount[INDEX_WCW][wpType]?:0.0) - (wcw[wpType]?:0.0))
        for(wpType in wcy.keys) wordCount[INDEX_WCY][wpType]=max(0.0, (wordCount[INDEX_WCY][wpType]?:0.0) - (wcy[wpType]?:0.0))
    }

    override fun compareTo(other: StatisticsData): Int {
        return (date - other.date).toInt()
    }

    companion object {
        val INDEX_WCW = 0
        val INDEX_WCY = 1
        val INDEX_WCY2W = 2
    }
}

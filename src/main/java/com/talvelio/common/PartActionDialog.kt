package com.talvelio.common

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.database.PartData.PartCommon
import com.database.PartData.PartContent
import com.database.PartData.PartLesson
import com.exception.ELog
import com.exception.EelException
import com.manage.DownloadManager
import com.manage.ResourceManager.DeleteResource
import com.manage.ResourceManager.GetResourcePath
import com.manage.ResourceManager.MoveResourceToStorage
import com.manage.ResourceManager.ResourceLocation
import com.manage.ResourceManager.SDCardException
import com.manage.ResourceManager.Storage
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity
import java.io.File
import java.io.FileNotFoundException
import java.util.regex.Pattern
import kotlin.concurrent.thread

open class PartActionDialog (val act : ZActivity , private val rec : RecyclerView?) {

    var totalLessonsCount = 0
    private var act__progressDialog: MaterialDialog? = null

    fun PublsihProgress(pos : Int){
        // Called from worker threads, so the adapter is notified on the UI thread. -1 is passed
        // once the work ends.
        act.runOnUiThread { rec?.adapter?.notifyItemChanged(pos, R.id.zPartHolder_layProg) }
    }

    // show progress dialog
    open fun ShowProgressDialog (th : Thread , msgId : Int){
        act.runOnUiThread {
            act__progressDialog = MaterialDialog(act).show {
                message (msgId)
                // Not cancelable, so the dialog closes only through the handler or the Cancel
                // button.
                cancelable (false)
                negativeButton (R.string.cancel) {
                    // Only interrupts the worker. The loops poll Thread.interrupted() before each
                    // lesson and content, so the step already running finishes before the work
                    // stops.
                    if (th.isAlive)
                        th.interrupt()
                }
            }
        }
    }

    /**
     * Runs on the handler's thread. what 1 carries a string resource id in obj, cast to Int here.
     */
    val progressHandler = { msg : Message ->

        when (msg.what){
            0 -> {
                act__progressDialog?.dismiss()
                ShowToastMessage (
                    act, act.resources,
                    R.string.moveResourcesFinished, Toast.LENGTH_LONG)
            }

            1 -> {
                act__progressDialog?.dismiss()
                ShowToastMessage (
                    act, act.resources,
                    msg.obj as Int, Toast.LENGTH_LONG)
            }
        }
    }

    // count the lessons whose resources are stored
    fun CountAvailableLessons() : Int {
        var cnt = 0
        // Counts a lesson only when its lesson-level resource is stored. Content resources are not
        // checked.
        part.ApplyToAllLessons(null) { lesson, _ ->
            if (ResourceLocation(lesson) != Storage.NONE)
                cnt++
        }
        return cnt
    }

    fun GatherInfo() {
        thread {

            // Reset before counting so repeated calls do not add up. MoveResources and
            // RemoveResources report progress against this total.
            totalLessonsCount = 0
            part.ApplyToAllLessons(null)
            { _, _ ->
                totalLessonsCount++
            }

            // size is the fallback used when the resource is not stored locally.
            val addToFiles : (PartLesson, Int?, String, Long) -> Unit = { lesson, cnNo, url, size ->

                // add resource
                val res = GetResName(lesson, cnNo)

                // get resource size
                var sz = size
                val res_state = ResourceLocation(lesson, cnNo)
                if (res_state != Storage.NONE) {
                    // A stored resource reports its real size on disk instead of the size passed
                    // in.
                    sz = File(GetResourcePath (lesson, cnNo)).length()
                }

                // download state
                val downloadState = DownloadManager.GetDownloadProgress(url)

                // critical region
                synchronized(files) {
                    files[res] = FileData(res_state, sz, downloadState)
                }
            }

            // add all resources of the part
            var cnt = 0
            part.ApplyToAllLessons(null) { lesson, _ ->
                if (!Thread.interrupted()) {

                    // for lesson
                    addToFiles(lesson, null, lesson.urlText, 0L)

                    // for general contents
                    lesson.children?.forEachIndexed { index, child ->

                        if (!Thread.interrupted()) {
                            if (child is PartContent) {

                                // calculate size in bytes
                                var sz = 0L
                                // Matches sizes like "300kb" or "1.5MB" (lower-cased first); group
                                // 1 is the number, group 2 the unit. "1.5mb" gives 1.5 * 1048576 =
                                // 1572864 bytes. A string that does not match, such as "2gb" or
                                // "120b", leaves the size at 0.
                                val pattern = Pattern.compile("^(\\d*\\.?\\d+)([km])(?:b)$")
                                val matcher = pattern.matcher(child.size.toLowerCase())
                                if (matcher.find()) {
                                    // calc size from number and unit
                                    sz = (matcher.group(1).toFloat() * when (matcher.group(2)) {
                                        "k" -> 1024
                                        "m" -> 1024 * 1024
                                        else -> 0
                                    }).toLong()
                                }

                                addToFiles(lesson, index, child.urlMedia, sz)
                            }
                        } else return@ApplyToAllLessons
                    }   // fo each child in content

                    // report progress
                    cnt++
                    PublsihProgress(cnt)

                } else return@ApplyToAllLessons
            }   // ApplyToAllLessons

            // remove progress bar
            PublsihProgress(-1)
        }
    }

    fun MoveResources ( common : PartCommon,
                        h : ZActivity.Companion.WeakReferenceHandler,
                        storage : Storage) : Thread {
        // The thread is returned without being started.
        val th = Thread {
            try {

                // moving resources
                var ind = 0
                // Updated only for lessons with a stored resource, so a lesson without one is
                // reported under the previous title.
                var lastTitle : String? = ""
                common.ApplyToAllLessons(null) { lesson, _ ->

                    if (!Thread.interrupted()) {

                        // for lesson
                        if (ResourceLocation(lesson) != Storage.NONE) {

                            lastTitle = lesson.title.value
                            MoveResourceToStorage(lesson, storage)
                            AutoStorageUpdateFiles(lesson, null)
                        }

                        // for general contents
                        lesson.children?.forEachIndexed { index, child ->

                            if (!Thread.interrupted()) {
                                if (child is PartContent) {

                                    if (ResourceLocation(lesson, index) != Storage.NONE) {

                                        MoveResourceToStorage(lesson, index, storage)
                                        AutoStorageUpdateFiles(lesson, index)
                                    }
                                }
                            } else {
                                // what 2 is sent when the work is interrupted.
                                sendMessage.invoke(h, 2, "", 0, 0)
                                return@ApplyToAllLessons
                            }
                        }   // fo each child in content

                        // report moving of this lesson
                        sendMessage.invoke(h, 0, lastTitle, ind, totalLessonsCount)
                        // Counted after the report, so the first report carries 0.
                        ind++
                        PublsihProgress(ind)
                    } else {
                        sendMessage.invoke(h, 2, "", 0, 0)
                        return@ApplyToAllLessons
                    }

                }   // ApplyToAllLessons

                // tell main the moving finished
                sendMessage.invoke(h, 0, "", totalLessonsCount,  totalLessonsCount)

            } catch (e: Exception) {
                ELog.Log("*** move resource error ***" )
                ELog.Log(EelException.GetErrorInfo(e))

                // Picks the toast text from the exception type. FileNotFoundException is shown as
                // the no-space message.
                val resErrId = when (e) {
                    is SDCardException -> R.string.move_resource_error_sd_not_available
                    is FileNotFoundException -> R.string.move_resource_error_no_space_left
                    else -> R.string.move_resource_error
                }

                sendMessage.invoke(h, 1, resErrId, 0, 0)
            }   // catch

            // remove progress bar
            PublsihProgress(-1)
        }   // Thread
        return th
    }

    // remove resources
    fun RemoveResources() : (MaterialDialog) -> Unit {
        // Meant as a dialog button callback. Each call builds a new handler and worker thread,
        // then shows the progress dialog before starting the thread.
        val dlg : (MaterialDialog) -> Unit = {

            val handler = ZActivity.Companion.WeakReferenceHandler(progressHandler)

            val thread = Thread {

                    try {
                        // removing resources
                        var ind = 0
                        var lastTitle : String? = ""
                        part.ApplyToAllLessons(null) { lesson, _ ->

                            if (!Thread.interrupted()) {

                                lastTitle = lesson.title.value

                                // delete for lesson; the looked up location is not used
                                ResourceLocation(lesson)
                                // Only the lesson-level call deletes. Each content entry just has
                                // its storage state refreshed below.
                                DeleteResource(lesson)
                                AutoStorageUpdateFiles(lesson, null)

                                // update for each contents
                                lesson.children?.forEachIndexed { index, child ->
                                    if (child is PartContent) {
                                        AutoStorageUpdateFiles(lesson, index)
                                    }
                                }

                                // report deletion of this lesson
                                sendMessage.invoke(handler, 0, lastTitle, ind, totalLessonsCount)
                                ind++
                                PublsihProgress(ind)
                            } else {
                                sendMessage.invoke(handler, 2, "", 0, 0)
                                return@ApplyToAllLessons
                            }
                        }

                        // tell main the deletion finished
                        sendMessage.invoke(handler, 0, "", totalLessonsCount, totalLessonsCount)

                    } catch (e: Exception) {
                        ELog.Log("*** delete resource error ***" )
                        ELog.Log(EelException.GetErrorInfo(e))

                        sendMessage.invoke(handler, 1, R.string.errorFeedback, 0, 0)

                    }   // catch

                    // remove progress bar
                    PublsihProgress(-1)
                }   // Thread

                ShowProgressDialog(thread, R.string.remove_file)
                thread.start()
        }
        return dlg
    }

    // run the given action when the dialog is confirmed
    fun StartDownload (r : () -> Unit) : (MaterialDialog) -> Unit {
        // Wraps r so it can be used as a dialog callback. The dialog argument is ignored.
        val dlg : (MaterialDialog) -> Unit = {
            r()
        }
        return dlg
    }

    inner class EditLessonRes : View.OnClickListener{

        override fun onClick(v: View) {

            // check the forum account, then open the edit page
            UserAccountManager.CheckDiscourseAvailability (act, R.string.ask_for_username_edit)
            {

                CustomTabsIntent.Builder().build().apply {

                    // keep the browser tab out of the history
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    launchUrl(act, Uri.parse (editUrl))
                }
            }
        }   // onclick
    }   // class EditLessonRes
}

/*
 * Handles the database manager's reply about whether the word database has content. A non-empty
 * reply starts the player's manager. An empty one requests a word database update and posts a
 * WordDatabaseRetry, which wraps this callback, to run two seconds later.
 */
package com.talvelio.common

import android.os.Message
import com.exception.ELog
import com.manage.DatabaseManager
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler

internal class EmptyWordDatabaseCallback(private val player: PlayerActivity) : Function1<Message?, Unit>
{
    override fun invoke(msg: Message?)
    {
        if(msg != null)
        {
            // Replies of any other message type are only logged.
            if (msg.what != DatabaseManager.MessageType.EMPTY_WP_DATABASE.ordinal)
                ELog.Log("PlayerActivity EmptyWordDatabaseHandler database manager return another message type: ${msg.what}")
            else
            {
                // Once the activity is finishing, nothing starts and no retry is queued.
                if (!player.isFinishing)
                {
                    // The payload must be a Boolean, or this cast throws.
                    player.wordDatabaseIsNotEmpty = msg.obj as Boolean
                    if (player.wordDatabaseIsNotEmpty)
                        player.InitializeManager()
                    else
                    {
                        ELog.Log("word database is empty - request to load before visualization")
                        DatabaseManager.UpdateWordDatabase(WeakReferenceHandler(ZActivity.BackgroundHandler))
                        // check again once the update has had time to run
                        player.handler.postDelayed(WordDatabaseRetry(this), 2000)
                    }
                }
            }
        }
    }
}

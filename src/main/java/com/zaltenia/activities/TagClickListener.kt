/*
 * Maps a tapped tag title back to its label by scanning the held response in order, then opens
 * LabelsActivity with that label's title and id; with duplicate titles the first match wins, and
 * an unmatched title does nothing.
 */
package com.zaltenia.activities

import android.content.Intent
import com.wiadevelopers.digilibrary.tagGroup.TagGroup
import app.model.Label
import responses.ReferrerHolder
import retrofit2.Response

class TagClickListener(private val response: Response<ReferrerHolder>, private val activity: SearchActivity) : TagGroup.OnTagClickListener {
    override fun onTagClick(tag: String) {
        for (t: Label in response.body()!!.getReferrers()!!) {
            if (tag == t.getTitle()) {
                val intent = Intent(activity, LabelsActivity::class.java)
                intent.putExtra("labelText", t.getTitle())
                intent.putExtra("labelId", t.getId())
                activity.startActivity(intent)
                break
            }
        }
    }
}

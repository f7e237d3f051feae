/*
 * Maps a poll element, its attributes and its inline results groups, and derives vote counts from
 * the first group; both calculations return 0 when no group was read.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "poll", strict = false)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Poll {
    @Attribute(name = "name", required = false)
    String name;
    @Attribute(name = "title", required = false)
    String title;
    @Attribute(name = "totalvotes", required = false)
    long totalvotes;
    /**
     * Because the list is inline, each results child of poll becomes one entry, in document order.
     */
    @ElementList(inline = true, required = false, name = "results")
    List<Results> results;

    // Only the first results group is counted.
    public int calculateTotalNumVotes() {
        // The sum is kept in an int: items with 3, 5 and 2 votes give 10.
        int total = 0;
        if (CollectionUtils.isNotEmpty(getResults())) {
            Results res = getResults().get(0);
            for (Result item : res.getItems()) {
                total += item.getNumVotes();
            }
        }
        return total;
    }

    // Only the first results group is considered.
    public int calculateMaxVotes() {
        // Starting at 0, items with 3, 5 and 2 votes give 5, and with no group the result is 0.
        int max = 0;
        if (CollectionUtils.isNotEmpty(getResults())) {
            Results res = getResults().get(0);
            for (Result item : res.getItems()) {
                max = Math.max(max, (int) item.getNumVotes());
            }
        }
        return max;
    }
}

/*
 * Collects the rank elements found directly inside a ranks element as StatisticRank objects.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import org.simpleframework.xml.ElementList;

import lombok.Data;

@Data
public class StatisticRanks {

    @ElementList(name = "rank", inline = true, required = false)
    private List<StatisticRank> items;
}

/*
 * Collects repeated item elements, each bound as a Version, into one list.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import org.simpleframework.xml.ElementList;

import lombok.Data;

@Data
public class Versions {

    @ElementList(name = "item", inline = true,required = false)
    private List<Version> items;

}

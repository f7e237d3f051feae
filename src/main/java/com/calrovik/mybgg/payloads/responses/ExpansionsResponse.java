/*
 * Jackson root of an expansions reply: the item list, with unknown properties ignored.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ExpansionsResponse {
    List<Expansion> items;
}

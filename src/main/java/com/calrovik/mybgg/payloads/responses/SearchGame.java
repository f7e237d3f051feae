/*
 * Plain Serializable bean for one game search result, with no XML or JSON mapping; rank is kept as
 * text.
 */
package com.calrovik.mybgg.payloads.responses;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SearchGame implements Serializable {
    private String rank;
    private long id;
    private String thumbnail;
    private String name;
}

/*
 * Identifies a play to delete by its id, with flags; Lombok adds accessors and a builder.
 */
package com.calrovik.mybgg.payloads.requests;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@Builder
@ToString
public class DeletePlayRequest {
    long playid;
    int ajax;
    String action;
    int finalize;
}

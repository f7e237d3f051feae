/*
 * Lombok-built request holding one string value for a collection comment.
 */
package com.calrovik.mybgg.payloads.requests;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddGameCollectionCommentRequest {
    private String value;
}

/*
 * Wraps one collection comment request; Lombok supplies accessors and a builder.
 */
package com.calrovik.mybgg.payloads.requests;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddGameCollectionTextFieldRequest {

    private AddGameCollectionCommentRequest comment;
}

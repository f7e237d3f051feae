/*
 * Wraps a single collection item request under one item field, built via Lombok.
 */
package com.calrovik.mybgg.payloads.requests;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddGameCollectionRequest {

    private AddGameCollectionItemRequest item;
}

/*
 * Holds one boolean per collection status of a game, built through the Lombok builder; any flag
 * not set stays false.
 */
package com.calrovik.mybgg.payloads.requests;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddGameCollectionStatusRequest {
    private boolean own;

    private boolean prevowned;

    private boolean fortrade;

    private boolean wanttoplay;

    private boolean want;

    private boolean wanttobuy;

    private boolean preordered;

    private boolean wishlist;
}

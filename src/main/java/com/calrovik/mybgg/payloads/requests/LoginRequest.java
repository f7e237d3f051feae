/*
 * Wraps the credential pair in one credentials field, nesting it one level down.
 */
package com.calrovik.mybgg.payloads.requests;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@Builder
@ToString
public class LoginRequest {
    LoginCredencialsRequest credentials;
}

/*
 * Jackson target for user profile JSON, skipping unknown properties instead of failing.
 */
package com.calrovik.mybgg.payloads.responses;

import static lombok.AccessLevel.PRIVATE;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@FieldDefaults(level = PRIVATE)
public class UserData {

    String username;
    String avatar;
    String avatarfile;
    String country;
    String city;
    String state;
    String flagimgurl;
    String avatarurl_md;
}

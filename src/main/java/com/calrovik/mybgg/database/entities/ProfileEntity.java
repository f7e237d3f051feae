/*
 * Holds a user profile read from XML by the Simple XML framework, with Lombok generating
 * accessors, equality, a builder and both constructors. The id and nickname come from attributes
 * of the root element. Each optional field comes from the value attribute of the child element its
 * @Path names, so a missing child leaves that field null.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProfileEntity implements Serializable {

    @Attribute
    @NonNull
    private String id;
    /**
     * Like logged below, password has no Simple XML annotation, so it is never read from XML and
     * is set only in code.
     */
    private String password;

    @Attribute(name = "name")
    private String nickname;

    @Attribute(name = "value",required = false)
    @Path("firstname")
    private String firstName;

    @Attribute(name = "value",required = false)
    @Path("lastname")
    private String lastName;

    @Attribute(name = "value",required = false)
    @Path("avatarlink")
    private String avatarLink;

    @Attribute(name = "value",required = false)
    @Path("yearregistered")
    private String yearRegistered;

    @Attribute(name = "value",required = false)
    @Path("lastlogin")
    private String lastLogin;

    @Attribute(name = "value",required = false)
    @Path("stateorprovince")
    private String province;

    @Attribute(name = "value",required = false)
    @Path("country")
    private String country;

    @Attribute(name = "value",required = false)
    @Path("webaddress")
    private String webaddress;

    @Attribute(name = "value",required = false)
    @Path("xboxaccount")
    private String xBoxAccount;

    @Attribute(name = "value",required = false)
    @Path("wiiaccount")
    private String wiiAccount;

    @Attribute(name = "value",required = false)
    @Path("psnaccount")
    private String psnAccount;

    @Attribute(name = "value",required = false)
    @Path("battlenetaccount")
    private String battlenetAccount;

    @Attribute(name = "value",required = false)
    @Path("steamaccount")
    private String steamAccount;

    @Attribute(name = "value",required = false)
    @Path("traderating")
    private String tradeRating;

    @Attribute(name = "value",required = false)
    @Path("marketrating")
    private String marketRating;

    private boolean logged;
}

/*
 * Serializable tree node: each HomeTown may hold child HomeTowns, and the child list stays null
 * unless assigned.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTown implements Serializable {

    private static final long serialVersionUID = -8990351207566714000L;

    public String id;

    public String name;

    public ArrayList<HomeTown> homeTowns;

    @Override
    public String toString() {
        // Prints the children through ArrayList.toString(), so the whole subtree appears
        // recursively.
        return "HomeTown{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", homeTowns=" + homeTowns + '}';
    }
}

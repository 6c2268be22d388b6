// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: written from its callers.
package com.litesuits.orm.db.enums;

/** Who gives a row its key: the object itself, or the database counting up. */
public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}

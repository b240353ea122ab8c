/*
 * Builds an SQL where clause and its bind arguments: each non-empty selection is wrapped in
 * parentheses and joined with AND, and its arguments are appended as strings in order.
 */
package com.kk.browser.download.provider;

import java.util.ArrayList;
import java.util.List;

final class SelectionBuilder
{
    public List whereArgs;
    public StringBuilder whereClause;

    private SelectionBuilder()
    {
        whereClause = new StringBuilder();
        whereArgs = new ArrayList();
    }

    SelectionBuilder(byte marker)
    {
        this();
    }

    public final void addWhere(String selection, Object... args)
    {
        // Null or empty selections are ignored together with their arguments.
        if (selection != null && selection.length() != 0) {
            if (whereClause.length() != 0)
                whereClause.append(" AND ");
            whereClause.append("(");
            whereClause.append(selection);
            whereClause.append(")");
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    // Example: addWhere("a=?", 1) followed by addWhere("b=?", "x") gives (a=?) AND
                    // (b=?) with arguments "1" and "x"; a null argument throws
                    // NullPointerException.
                    whereArgs.add(args[i].toString());
                }

            }
        }
    }

    public final String[] getArgs() {
        String[] args = new String[whereArgs.size()];
        return (String[])whereArgs.toArray(args);
    }
}

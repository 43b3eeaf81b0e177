// Stand-in for LitePal's DataSupport (org.litepal.crud): no registry serves it; it lets the app's code run.
// The app declares a table model on it but calls none of its members.
package org.litepal.crud;

public class DataSupport {
}

/*
 * Declares an empty package-private class with no members.
 */
package galrotix.kr.co.hsvideodownloader.browser;

class EmptyPlaceholder
{
}

// Stand-in for the e-book renderer: a source of book content for the renderer's local server.
// The stand-in's server reads the unpacked files itself, so this type has no members.
package com.syrevan.epub;

public interface ContentProvider {
}

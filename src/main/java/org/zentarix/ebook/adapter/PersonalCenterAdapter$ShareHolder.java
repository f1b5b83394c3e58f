package org.zentarix.ebook.adapter;

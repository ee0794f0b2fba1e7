#!/usr/bin/perl
# Fails the build when a hand-kept R.java disagrees with the ids aapt gave (target/R.txt).
# Usage: check-r.pl R.txt R.java...
use strict; use warnings;
my ($rtxt, @rjava) = @ARGV; my (%id, $bad, $n);
open my $h, '<', $rtxt or die "$rtxt: $!";
while (<$h>) { next unless /^int (\w+) (\w+) (0x[0-9a-fA-F]+|\d+)$/; my ($t, $n, $v) = ($1, $2, $3); $id{"$t $n"} = $v =~ /^0x/ ? hex($v) : $v; }
close $h;
for my $f (@rjava) {
  open my $j, '<', $f or die "$f: $!"; my $type;
  while (<$j>) {
    $type = $1 if /class\s+(\w+)\s*\{/;
    next unless $type && /\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/;
    my ($name, $raw) = ($1, $2); my $v = $raw =~ /^0x/i ? hex($raw) : $raw; $n++;
    my $got = $id{"$type $name"};
    if (!defined $got) { print STDERR "check-r: $f: $type/$name not in the compiled resources\n"; $bad++; }
    elsif ($got != $v) { printf STDERR "check-r: %s: %s/%s is 0x%08x in R.java but 0x%08x in the resources\n", $f, $type, $name, $v, $got; $bad++; }
  }
  close $j;
}
print "check-r: $n ids checked", ($bad ? ", $bad wrong\n" : ", all match\n");
exit($bad ? 1 : 0);
